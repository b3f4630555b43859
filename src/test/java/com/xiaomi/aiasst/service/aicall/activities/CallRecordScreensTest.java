/*
 * Robolectric tests for the call-record screens: the share-image editor's launch and sending, the
 * old call-log list opening the player, that list picking up a record saved on another thread, the
 * player showing a transcript with no audio file, and the per-number fragment's context menu.
 * Every test starts and ends with an empty AICallInfo table, because setUp and tearDown both
 * delete every stored record through DBAICallDao. Rx schedulers are switched to trampoline only
 * around steps that do Rx work, and are reset straight after so other tests keep the default
 * schedulers. Two static helpers drive a row's long-press menu and search a dialog's views for a
 * CheckBox.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallLogsActivity;
import com.xiaomi.aiasst.service.aicall.IdRes;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.calllogs.view.PeopleDetailFragment;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.model.PraiseTagList;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Share-image editor, old records list, old player, per-person fragment. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordScreensTest {
    /**
     * One application instance serves the whole class, for the DAO restart, file paths, string
     * lookups and shadow queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Restarts the shared static state against this application before the first DAO call
        // below.
        StaticState.restart(app);
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
        // Idles the work thread's looper so anything posted there during the restart or deletion
        // has run before the test body starts.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
    }

    @After
    public void tearDown() {
        // Clears records again so rows inserted here cannot reach the next test that uses the same
        // DAO.
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
    }

    /**
     * Builds a record whose fields change only with id: for id 2 the string argument is "2000", id
     * fills two int positions, the number is always "10086", and the last list holds a single
     * ListData line with the given transcript.
     */
    private static AICallInfo record(int id, String transcript) {
        return new AICallInfo(null, "10086", null, null, String.valueOf(1000L * id), "10", null, id, 1, id, 101, null,
                null, new ArrayList<>(), new ArrayList<>(Arrays.asList(new ListData(transcript, 2, "0"))));
    }

    @Test
    public void handsTheCapturedImagesToTheShareEditor() {
        // A bare Activity is enough as the caller, because the test only reads the intent that the
        // launch helper starts.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        EditShareImageActivity.launch(host, new String[]{"a", "b"}, true);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertArrayEquals(new String[]{"a", "b"}, next.getStringArrayExtra("image_path"));
        // The default passed here is false, so the assertion passes only if launch really wrote
        // true under "key_image_is_rtl".
        assertTrue(next.getBooleanExtra("key_image_is_rtl", false));
        assertEquals(10, new PraiseTagList().getPraiseTags().size());
    }

    @Test
    public void sharingAnEditedImageHandsItsContentUriToTheChooser() throws Exception {
        // Trampoline schedulers run the editor's io and main-thread Rx work inline, so the send
        // click has finished its chain before the chooser is read.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Writes a real 40x80 PNG into the cache directory so the editor has a decodable image;
        // both array entries point to this same file.
        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, EditShareImageActivity.class)
                .putExtra("image_path", new String[]{image.getPath(), image.getPath()});
        EditShareImageActivity activity = Robolectric.buildActivity(EditShareImageActivity.class, intent).setup().get();
        // Lets posted and delayed main-thread work, up to two seconds of looper time, finish
        // before the send button is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.ll_send).performClick();
        // Resets are done right after the click so the trampoline handlers cannot leak into later
        // tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared image is that
        // inner intent's EXTRA_STREAM.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The authority is the package name plus ".fileprovider", so the image goes out as a
        // content URI from the app's file provider and not as a file path.
        assertEquals(app.getPackageName() + ".fileprovider", shared.getAuthority());
    }

    @Test
    public void oldRecordsListOpensThePlayerWithTheTranscript() {
        // Stored before the activity is built so the screen sees this flag from its first setup.
        SettingsSp.ins().putIsCheckStatus(true);
        DBAICallDao.ins().insertAICallInfo(record(1, "hello"));
        CallLogsActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.calllogs_lv);
        // One stored record gives exactly one row.
        assertEquals(1, list.getAdapter().getCount());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Clicks position 0 with a null view and id 0, which is enough for the list's item-click
        // handler to open the player.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10086", next.getStringExtra("comephonenumber"));
        // record(1, ...) holds one transcript line, so a list of size 1 shows the transcript was
        // passed through whole.
        assertEquals(1, ((List<?>) next.getSerializableExtra("notificationlists")).size());
    }

    @Test
    public void oldRecordsListTakesARecordSavedOnAWorkThreadOnTheMainThread() throws InterruptedException {
        SettingsSp.ins().putIsCheckStatus(true);
        DBAICallDao.ins().insertAICallInfo(record(1, "hello"));
        CallLogsActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.calllogs_lv);

        // Saves a second record on a separate thread while the screen is open, then joins so the
        // insert has finished before the checks.
        Thread worker = new Thread(() -> DBAICallDao.ins().insertAICallInfo(record(2, "bye")));
        worker.start();
        worker.join();
        // Still one row after the join, so the list does not change on the saving thread.
        assertEquals(1, list.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        // The row appears only once the main looper runs, which shows the change is posted to the
        // main thread.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void playerListsTheTranscriptWithoutARecording() {
        ArrayList<ListData> lines = new ArrayList<>();
        lines.add(new ListData("hello", 1, "0"));
        Intent intent = new Intent(app, CallPlayerActivity.class)
                .putExtra("comephonenumber", "10086").putExtra("comephonenumberRecall", "10086")
                .putExtra("date", "1").putExtra("duration", "10").putExtra("gender", "")
                .putExtra("path", app.getCacheDir() + "/missing.mp3").putExtra("notificationlists", lines);
        CallPlayerActivity activity = Robolectric.buildActivity(CallPlayerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.conversation_list);
        // One ListData line in "notificationlists" gives one conversation row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void personFragmentListsTheNumbersCallsMarksReadAndAsksBeforeDeleting() throws InterruptedException {
        // Call-log read and write permissions are granted because the fragment queries the
        // platform call log and may change it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        SettingsSp.ins().putPrivacy(true);
        for (int id = 1; id <= 2; id++) {
            DBAICallDao.ins().insertAICallInfo(record(id, "hello"));
            // Idles the work looper after each insert so that record is stored before its matching
            // call-log row is added.
            shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
            ContentValues row = new ContentValues();
            row.put("_id", id);
            row.put("number", "10086");
            // The call-log date uses the same 1000 * id value that record() puts in its string
            // date field, and "ai" is set to 1.
            row.put("date", 1000L * id);
            row.put("ai", 1);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PeopleDetailFragment fragment = new PeopleDetailFragment();
        Bundle args = new Bundle();
        args.putString("number", "10086");
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so its RecyclerView can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(IdRes.people_detail_rc);
        // The fragment loads on another thread, so this polls at most 40 rounds of a 50 ms sleep
        // plus 50 ms of main-looper time until two rows show.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // Trampoline io makes the mark-read work finish inside the menu click, before the unread
        // count is checked.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The menu must offer exactly mark read and delete, in that order.
        assertEquals(Arrays.asList(app.getString(R.string.mark_read), app.getString(R.string.delete_this_ai_detail)),
                chooseFromContextMenu(list.getChildAt(0), app.getString(R.string.mark_read)));
        RxJavaPlugins.reset();
        // After one row is marked read, exactly one stored record is still unread.
        assertEquals(1, DBAICallDao.ins().loadAllAICallInfo().stream().filter(AICallInfo::isUnRead).count());
        // Runs the refresh posted by the mark-read step before the second row is long-pressed.
        ShadowLooper.idleMainLooper();
        // Choosing delete on the second row only opens a confirmation; nothing is confirmed here,
        // so the dialog must still be showing.
        chooseFromContextMenu(list.getChildAt(1), app.getString(R.string.delete_this_ai_detail));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(StringRes.delete_record_file_at_same_time),
                findCheckBox(dialog.getWindow().getDecorView()).getText().toString());
    }

    /** Long-presses the row, picks the context-menu item with this title, and returns the titles offered. */
    public static List<String> chooseFromContextMenu(View row, String title) {
        // The long press must be consumed, or no context-menu dialog exists to read.
        assertTrue(row.performLongClick());
        // The row's context menu shows up as the latest platform AlertDialog.
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        // Reads titles in adapter order, so the list returned matches the order the menu shows
        // them.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            titles.add(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle().toString());
        }
        // Clicks by the title's position in the collected list.
        shadowOf(menu).clickOnItem(titles.indexOf(title));
        return titles;
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order, and returns
     * the first CheckBox found or null if there is none.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = findCheckBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
