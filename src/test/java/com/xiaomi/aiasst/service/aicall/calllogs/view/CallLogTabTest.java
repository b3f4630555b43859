/*
 * Robolectric tests that seed call records and matching system call-log rows, open
 * CallLogAndSettingsActivity and exercise the call-log tab: its list, tap and long-press actions,
 * the dial pad, smart-dial filtering, a sim-change watcher and transcript search. setUp clears the
 * record table and routes Rx io, computation and main-thread schedulers to trampoline so Rx work
 * runs inline. It idles the work handler's looper after each record insert. tearDown destroys the
 * activity through the controller that openTab stores, so every test must call openTab first.
 * Helpers lay the list out at a fixed size so it binds rows, press dial keys, and find the search
 * input in a view tree.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import static com.xiaomi.aiasst.service.aicall.activities.CallRecordScreensTest.chooseFromContextMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.LayoutResourceIds;
import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.activities.DialogActivity;
import com.xiaomi.aiasst.service.aicall.calllogs.presenter.SimInfoPresenter;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.aicall.view.EditableRecyclerView;
import com.xiaomi.aiasst.service.aicall.view.SearchResultContainer;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's call-log tab (TwelveKeyDialerFragment in tab 0), its T9 dial pad, its search. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openTab and used by tearDown, which would throw on null if a test never opened
     * the tab.
     */
    private ActivityController<CallLogAndSettingsActivity> controller;

    @Before
    public void setUp() {
        StaticState.restart(app);
        // Clears records left by an earlier test, then runs whatever is queued on the work
        // handler's looper so it cannot land after the new seed rows.
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        // Trampoline runs each scheduled task on the calling thread at once, so loads and deletes
        // finish before the next assertion; tearDown resets these hooks.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        SettingsSp.ins().putPrivacy(true);
        // Five calls with 10086 twice: the tab is expected to show four rows, one per distinct
        // number.
        String[] numbers = {"10086", "10086", "10010", "10000", "12345"};
        // id serves as both the call-log _id and a record field, and 1000 * id is used as the
        // record's string field and the row's date, so id 3 gives "10010" at 3000.
        for (int id = 1; id <= numbers.length; id++) {
            String number = numbers[id - 1];
            // Record first, and its stats pass (work thread) done before the row shows: no pass sees the row alone.
            DBAICallDao.ins().insertAICallInfo(new AICallInfo(null, number, null, null, String.valueOf(1000L * id), "10",
                    null, id, 1, id, 101, null, null, new ArrayList<>(), new ArrayList<>(Arrays.asList(new ListData("hello", 2, "0")))));
            shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
            ContentValues row = new ContentValues();
            row.put("_id", id);
            row.put("number", number);
            row.put("date", 1000L * id);
            row.put("ai", 1);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
        }
    }

    @After
    public void tearDown() {
        // The tab reloads (and pairs rows with records) on every record change: close it first.
        controller.pause().stop().destroy();
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The SIM is marked ready before the activity is built. setup() drives create, start and
     * resume, and the two-second idle runs delayed main-looper posts from loading.
     */
    private CallLogAndSettingsActivity openTab() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        controller = Robolectric.buildActivity(CallLogAndSettingsActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return controller.get();
    }

    /**
     * A RecyclerView binds no children until measured and laid out; without this getChildAt and
     * findViewHolderForAdapterPosition would return null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void showsOneRowPerNumberAndOffersTheCallOnTap() {
        CallLogAndSettingsActivity activity = openTab();
        RecyclerView list = laidOut(activity.findViewById(LayoutResourceIds.callLogList));
        // Five records minus the repeated 10086 gives four rows.
        assertEquals(4, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void longPressMenuItemsCallMarkReadDeleteAndMultiSelect() {
        CallLogAndSettingsActivity activity = openTab();
        EditableRecyclerView list = (EditableRecyclerView) laidOut(activity.findViewById(LayoutResourceIds.callLogList));
        String call = app.getString(R.string.callLogMenuNormalModeTitle);
        String markRead = app.getString(R.string.markReadTitle);
        String delete = app.getString(R.string.callLogMenuSecondaryTitle);
        String multiSelect = app.getString(R.string.callLogMenuPrimaryTitle);
        // chooseFromContextMenu returns the menu titles in order and picks "call", which must
        // start an ACTION_CALL intent.
        assertEquals(Arrays.asList(multiSelect, delete, markRead, call), chooseFromContextMenu(list.getChildAt(0), call));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, next.getAction());

        // The list is laid out again because the previous action may have rebound its rows;
        // button1 is the dialog's positive button.
        chooseFromContextMenu(laidOut(list).getChildAt(0), markRead);
        ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        // After confirming mark-read, four of the five records are expected to still be unread.
        assertEquals(4, DBAICallDao.ins().loadAllAICallInfo().stream().filter(AICallInfo::isUnRead).count());

        chooseFromContextMenu(laidOut(list).getChildAt(0), delete);
        ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Deleting the first row's number takes the list from four rows to three.
        assertEquals(3, laidOut(list).getAdapter().getItemCount());

        chooseFromContextMenu(list.getChildAt(0), multiSelect);
        assertTrue(list.isInActionMode());
    }

    @Test
    public void dialPadKeysTypeTheNumberAndTheCallButtonDialsIt() {
        CallLogAndSettingsActivity activity = openTab();
        // Keys 1, 0, 0, 8, 6 must build "10086" in the digits field, which the call button then
        // dials.
        dial(activity, LayoutResourceIds.dialpadKey1, LayoutResourceIds.dialpadKey0, LayoutResourceIds.dialpadKey0,
                LayoutResourceIds.dialpadKey8, LayoutResourceIds.dialpadKey6);
        assertEquals("10086", ((EditText) activity.findViewById(R.id.digits_edit_text)).getText().toString());

        activity.findViewById(LayoutResourceIds.singleCallButton).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void simChangesStillReachOneSimWatcherAfterAnotherLeaves() {
        openTab();
        // A one-element array lets the lambda change the count.
        int[] changes = new int[1];
        SimInfoPresenter watcher = new SimInfoPresenter(() -> changes[0]++);
        SimInfoPresenter other = new SimInfoPresenter(() -> { });
        watcher.register();
        other.register();
        other.detach();
        // Reset after registering so only changes after the other watcher left are counted.
        changes[0] = 0;
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.emptyList());
        // The count is read after detaching, so it holds only callbacks delivered while the
        // watcher was still registered.
        watcher.detach();
        assertTrue(changes[0] > 0);
    }

    /**
     * Clicks the fab to show the pad, then gives each key a press and a release rather than a
     * click.
     */
    private static void dial(CallLogAndSettingsActivity activity, int... keys) {
        activity.findViewById(LayoutResourceIds.fabButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int key : keys) {
            View view = activity.findViewById(key);
            view.setPressed(true);
            view.setPressed(false);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dialPadDigitsFilterTheListToTheMatchingNumbers() throws InterruptedException {
        CallLogAndSettingsActivity activity = openTab();
        RecyclerView list = activity.findViewById(LayoutResourceIds.callLogList);
        dial(activity, LayoutResourceIds.dialpadKey1, LayoutResourceIds.dialpadKey0, LayoutResourceIds.dialpadKey0);
        // The smart-dial query runs on the query handler's thread, its rows are highlighted on the work thread.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 3; i++) {
            Thread.sleep(20);
            shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsTranscriptsAndOpensAllMatches() throws Exception {
        CallLogAndSettingsActivity activity = openTab();
        activity.findViewById(LayoutResourceIds.searchBar).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The search input is found inside the last child added to the content view.
        EditText input = findEditText(content.getChildAt(content.getChildCount() - 1));
        input.setText("hel");
        SearchResultContainer results = activity.findViewById(LayoutResourceIds.searchResultContainer);
        // Child 2 of the result container is treated as the transcript section.
        ViewGroup transcriptSection = (ViewGroup) results.getChildAt(2);
        RecyclerView transcripts = transcriptSection.findViewById(LayoutResourceIds.section_list);
        // The fragment searches on its own single worker: wait for it, then run what it posted.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TwelveKeyDialerFragment) {
                // The worker is private, so it is read by reflection. An empty task submitted to
                // the single worker finishes only after the earlier search, and get waits up to
                // five seconds.
                Field executor = TwelveKeyDialerFragment.class.getDeclaredField("searchExecutor");
                executor.setAccessible(true);
                ((ExecutorService) executor.get(fragment)).submit(() -> { }).get(5, TimeUnit.SECONDS);
            }
        }
        // Runs the results the search posted to the main looper.
        ShadowLooper.idleMainLooper();
        // Every seeded record carries the transcript "hello"; the section is expected to show
        // three rows and offer "more".
        assertEquals(3, transcripts.getAdapter().getItemCount());
        View more = transcriptSection.findViewById(LayoutResourceIds.section_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchMoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hel", next.getStringExtra("QUERY"));
        // getIntExtra falls back to 0, so 2 shows the transcript search type was passed on.
        assertEquals(2, next.getIntExtra("SEARCH_TYPE", 0));
    }

    /**
     * Depth-first search that returns the first EditText or null; a leaf that is not a ViewGroup
     * fails the loop condition at once.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
