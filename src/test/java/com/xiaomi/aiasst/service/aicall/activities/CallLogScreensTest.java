/*
 * Exercises the call-history screens under Robolectric against the AI call table and the system
 * call log. setUp resets app state, empties the table and grants call-log permissions; tearDown
 * empties it again, so records never carry over between tests. aiCall seeds one record into both
 * stores under the same id. Most tests then open SearchMoreActivity, CallLogDetailActivity or
 * PhoneDetailActivity with an intent and read their views. Others check UriUtils parsing,
 * PhoneDetailActivity's launch helpers and RecyclerViewUtil's header offset.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.LayoutResourceIds;
import app.R;
import app.cta.JsonParser;
import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.calllogs.view.SearchMoreActivity;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.RecyclerViewUtil;
import com.xiaomi.aiasst.service.aicall.utils.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import miuix.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Full search results, AI call detail, transcript links, per-number history. */
@RunWith(RobolectricTestRunner.class)
public class CallLogScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StaticState.restart(app);
        // Deletes every stored record, then idles the work handler so work queued by the deletion
        // finishes before a test inserts.
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        SettingsSp.ins().putPrivacy(true);
    }

    @After
    public void tearDown() {
        DBAICallDao.ins().delete(DBAICallDao.ins().loadAllAICallInfo());
    }

    /** The record goes in first and its stats pass ends before the row shows, so no pass sees the row alone. */
    private void aiCall(int id, String number, long date, String recording, String transcript) {
        // The AI record shares its id with the call-log row. It carries one transcript row with
        // flag 2 holding the given text, and a duration of "10" matching the row's duration of 10.
        // The log row is marked ai=1.
        DBAICallDao.ins().insertAICallInfo(new AICallInfo(null, number, null, null, String.valueOf(date), "10", recording,
                id, 0, id, 101, null, null, new ArrayList<>(), new ArrayList<>(Arrays.asList(new ListData(transcript, 2, "0")))));
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idle();
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("number", number);
        row.put("date", date);
        row.put("duration", 10);
        row.put("ai", 1);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
    }

    @Test
    public void listsEveryTranscriptMatchWithItsCount() {
        aiCall(1, "10086", 1000L, null, "hello there");
        aiCall(2, "10010", 2000L, null, "well hello");
        aiCall(3, "10000", 3000L, null, "bye");

        // Search type 2 with "hel" matches the transcripts "hello there" and "well hello" but not
        // "bye", so exactly two results are listed and counted.
        Intent intent = new Intent(app, SearchMoreActivity.class).putExtra("QUERY", "hel").putExtra("SEARCH_TYPE", 2);
        SearchMoreActivity activity = Robolectric.buildActivity(SearchMoreActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(LayoutResourceIds.resultList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2条通话记录", ((TextView) activity.findViewById(LayoutResourceIds.resultCount)).getText().toString());
    }

    @Test
    public void detailOfACallWithATinyRecordingSaysItIsEmpty() throws Exception {
        // A plain host activity is used only to check that startSample puts is_sample=true on the
        // intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        CallLogDetailActivity.startSample(host);
        assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("is_sample", false));

        long date = System.currentTimeMillis() - 60_000L;
        // The file name is the number plus a yyyyMMddHHmmss stamp one second after the call's
        // date. For a call at 12:00:00 the stamp ends in 120001. The file holds 100 zero bytes.
        File recording = new File(app.getCacheDir(), "10086_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(date + 1000L)) + ".mp3");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[100]);
        }
        aiCall(7, "10086", date, recording.getPath(), "hello");
        CallDetailBean bean = new CallDetailBean();
        bean.setId(7);
        bean.setNumber("10086");
        bean.setDate(date);
        bean.setDuration(10);
        bean.setType(CallLog.Calls.INCOMING_TYPE);
        // The bean reaches the detail screen as JSON under callLogMetaData. With such a tiny
        // recording, the current-time label must read text18.
        Intent intent = new Intent(app, CallLogDetailActivity.class).putExtra("callLogMetaData", JsonParser.toJson(bean));

        CallLogDetailActivity activity = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.text18), ((TextView) activity.findViewById(R.id.current_time)).getText().toString());
    }

    @Test
    public void detailListUnderItsHeaderHearsARowInsertedBelowIt() {
        // A fixed two-row adapter with blank views, later wrapped by RecyclerViewUtil under one
        // header.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(app)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        RecyclerViewUtil list = new RecyclerViewUtil(app, null);
        list.addHeaderView(new View(app));
        list.setAdapter(rows);
        int[] inserted = {-1, -1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // An insert at inner position 1 must reach the wrapper's observers shifted by the one
        // header: reported at position 2, with a count of 1.
        rows.notifyItemInserted(1);
        assertEquals(2, inserted[0]);
        assertEquals(1, inserted[1]);
    }

    @Test
    public void sampleDetailOpensAndPlaysTheBundledRecording() {
        // Gives the bundled raw sample a 20,000 ms length, so the shadow MediaPlayer can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.call_log_sample_record), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        Intent intent = new Intent(app, CallLogDetailActivity.class).putExtra("is_sample", true);
        ActivityController<CallLogDetailActivity> detail = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ImageView play = detail.get().getPlayButton();
        play.performClick();
        // After the click, the play button's content description must switch to text9.
        assertEquals(app.getString(R.string.text9), play.getContentDescription().toString());
        detail.pause().stop().destroy();
    }

    @Test
    public void sampleDetailShowsTheRecordingsLengthInAHalfHourZone() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.call_log_sample_record), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is five and a half hours off UTC, yet a 20-second length must still read 00:20.
        // The old zone is restored in finally, so later tests keep the default.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Intent intent = new Intent(app, CallLogDetailActivity.class).putExtra("is_sample", true);
            ActivityController<CallLogDetailActivity> detail = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup();
            ShadowLooper.idleMainLooper();
            View bar = (View) detail.get().getPlayButton().getParent();
            assertEquals("00:20", ((TextView) bar.findViewById(R.id.total_time)).getText().toString());
            detail.pause().stop().destroy();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void oneNumbersHistoryMarksACallReadAndDeletesOneAfterAsking() throws InterruptedException {
        aiCall(1, "10086", 1000L, null, "hello");
        aiCall(2, "10086", 2000L, null, "bye");
        // Both records are marked unread and saved before the screen loads.
        for (AICallInfo info : DBAICallDao.ins().loadAllAICallInfo()) {
            info.setUnRead();
            DBAICallDao.ins().update(info);
        }
        Intent intent = new Intent(app, PhoneDetailActivity.class).putExtra("KEY_NUMBER", "10086");
        PhoneDetailActivity activity = Robolectric.buildActivity(PhoneDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(LayoutResourceIds.recyclerView);
        // Polls up to 40 rounds of 50 ms until two rows are laid out, since loading runs off the
        // main thread.
        for (int i = 0; i < 40 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The IO scheduler is swapped for trampoline only while marking read, so the update runs
        // inline before the unread count is checked. reset restores the default afterwards. The
        // menu must offer exactly the mark-read and peopleMenuActionTitle items, in that order.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        assertEquals(Arrays.asList(app.getString(R.string.markReadTitle), app.getString(R.string.peopleMenuActionTitle)),
                CallRecordScreensTest.chooseFromContextMenu(list.getChildAt(0), app.getString(R.string.markReadTitle)));
        RxJavaPlugins.reset();
        assertEquals(1, DBAICallDao.ins().loadAllAICallInfo().stream().filter(AICallInfo::isUnRead).count());

        CallRecordScreensTest.chooseFromContextMenu(list.getChildAt(0), app.getString(R.string.peopleMenuActionTitle));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog's positive button removes the first row, leaving one in the
        // adapter.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void parsesTranscriptLinksByScheme() {
        // parse sorts links by scheme; for tel, the part after the colon becomes the title.
        UriUtils.UriInfo tel = UriUtils.parse("tel:123456");
        assertEquals(UriUtils.UriInfo.SCHEME_TELEPHONE, tel.scheme);
        assertEquals("123456", tel.title);
        assertEquals(UriUtils.UriInfo.SCHEME_WEB, UriUtils.parse("https://a.b").scheme);
        assertEquals(UriUtils.UriInfo.SCHEME_TIME, UriUtils.parse("time:明天下午3点").scheme);
    }

    @Test
    public void opensOneNumbersHistoryOnlyForANumber() {
        // An empty number starts nothing. launchNewTask must put the number under KEY_NUMBER and
        // set exactly the flags compared below.
        PhoneDetailActivity.launch(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());

        PhoneDetailActivity.launchNewTask(app, "10086");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("10086", next.getStringExtra("KEY_NUMBER"));
        assertEquals(0x14000000, next.getFlags());
    }

    @Test
    public void detailMarksItsBackArrowWithARedDotUntilTheMenuIsSeen() {
        CallDetailBean bean = new CallDetailBean();
        bean.setId(8);
        bean.setNumber("10086");
        bean.setDate(System.currentTimeMillis());
        Intent intent = new Intent(app, CallLogDetailActivity.class).putExtra("callLogMetaData", JsonParser.toJson(bean));
        // visible() attaches the decor view, so the red-dot view can be found in the window.
        CallLogDetailActivity activity = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.back_button_dot));
    }
}
