/*
 * Robolectric tests for the older settings screens, the consent gate and TtsAudition sample
 * playback. setUp restarts static state and stores privacy as agreed, and each consent test turns
 * it back off before starting. Consent tests capture the intent the launcher starts, build
 * CtaDialogActivity from it, press a dialog button and then check both SettingsSp and the
 * callback. The other screen tests build an activity, act on one preference, row or dialog and
 * read back the stored value. The audition tests sync with the shared WorkHandler thread through
 * CountDownLatches so they can check playback state before and after destroy.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.LayoutResourceIds;
import app.ResourceIds;
import app.aicall.prologue.CustomReplyPresenter;
import app.cta.WorkHandler;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiassistant.common.util.sp.CallSettingsHelper;
import com.xiaomi.aiassistant.common.util.sp.CommonWordsSp;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.fragments.CommonWordsFragment;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;
import com.xiaomi.aiasst.service.aicall.utils.CtaDialogLauncher;
import com.xiaomi.aiasst.service.aicall.utils.CustomReplyStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/** The older settings screens, their consent gate and the voice sample player. */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsScreensTest {

    /**
     * Set in setUp rather than at declaration, so each test gets the application after the
     * restart.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticState.restart(app);
        // Privacy is agreed by default; tests of the consent flow store false again before
        // building their screens.
        SettingsSp.ins().putPrivacy(true);
    }

    /**
     * Searches only the fragments directly in the activity's support fragment manager, returns the
     * first of the given type, and fails the test if none matches.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits on the main looper after the click so work the button handler posts has run before the
     * caller checks.
     */
    private static void clickPositive() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void systemConsentPageResultGrantsPrivacyAndRefusalClosesOtherScreens() {
        SettingsSp.ins().putPrivacy(false);
        CallToTextSettingsActivity screen = Robolectric.buildActivity(CallToTextSettingsActivity.class).setup().get();
        // Feeds the screen the result it is given after the system consent page; the test expects
        // privacy stored as agreed and a POLICY_UPDATE_ALLOWED broadcast.
        screen.onActivityResult(200, 1, null);
        assertTrue(SettingsSp.ins().getPrivacy(false));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "POLICY_UPDATE_ALLOWED".equals(i.getAction())));

        // A later POLICY_UPDATE_REJECTED broadcast reaches the open screen only once the main
        // looper runs, and it finishes the screen.
        app.sendBroadcast(new Intent("POLICY_UPDATE_REJECTED"));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void consentDialogStoresTheSourceAndReportsAcceptance() {
        SettingsSp.ins().putPrivacy(false);
        // A one-element array lets the anonymous callback record acceptance from inside its
        // method.
        boolean[] accepted = {false};
        CtaDialogLauncher.showCtaDialog(app, new CtaDialogLauncher.CtaDialogCallback() {
            @Override public void onAccept() { accepted[0] = true; }
            @Override public void onReject() { }
        });
        // With privacy off the launcher starts CtaDialogActivity from the application context,
        // which is why the application's shadow is queried.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CtaDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", SettingsSp.ins().getCtaDialogSource());

        // Building the activity from the captured intent shows its consent dialog, which
        // clickPositive then presses.
        Robolectric.buildActivity(CtaDialogActivity.class, next).setup();
        clickPositive();
        assertTrue(SettingsSp.ins().getPrivacy(false));
        assertTrue(accepted[0]);
    }

    @Test
    public void refusedConsentKeepsPrivacyOffAndReportsRejection() {
        SettingsSp.ins().putPrivacy(false);
        boolean[] rejected = {false};
        CtaDialogActivity.start(app, new CtaDialogLauncher.CtaDialogCallback() {
            @Override public void onAccept() { }
            @Override public void onReject() { rejected[0] = true; }
        }, false);
        CtaDialogActivity activity = Robolectric.buildActivity(CtaDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(SettingsSp.ins().getPrivacy(false));
        assertTrue(rejected[0]);
        // Refusal also closes the consent activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogHostHandsItselfToTheCaller() {
        DialogActivity[] ready = {null};
        // The callback receives the DialogActivity instance once that activity is created from the
        // started intent.
        DialogActivity.show4(app, false, activity -> ready[0] = activity);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The default here is true, so the assertion proves the false passed to show4 was written
        // into the intent.
        assertFalse(next.getBooleanExtra("showWhenLocked", true));
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, next).setup().get();
        assertSame(activity, ready[0]);
    }

    @Test
    public void callToTextCheckboxStoresTheSwitch() {
        CallToTextSettingsActivity activity = Robolectric.buildActivity(CallToTextSettingsActivity.class).setup().get();
        // Clicking the "translate" preference is expected to turn call-to-text on in
        // CallSettingsHelper.
        find(activity, PreferenceFragmentCompat.class).findPreference("translate").performClick();
        assertTrue(CallSettingsHelper.isCallToTextEnabled(false));
    }

    @Test
    public void addedCommonWordIsSaved() throws Exception {
        CommonWordsActivity activity = Robolectric.buildActivity(CommonWordsActivity.class).setup().get();
        // Adding the word finishes off the main thread, so the loop polls up to 50 times, idling
        // the main looper and sleeping 20 ms between tries.
        find(activity, CommonWordsFragment.class).onDialogPositive("hi", 0);
        boolean saved = false;
        for (int i = 0; i < 50 && !saved; i++) {
            ShadowLooper.idleMainLooper();
            for (Object word : CommonWordsSp.getInstance().getWords()) {
                // getWords returns untyped entries, so each is cast to CommonListBean to compare
                // its text.
                saved |= "hi".equals(((CommonListBean) word).getWords());
            }
            if (!saved) Thread.sleep(20);
        }
        assertTrue(saved);
    }

    @Test
    public void dialSettingsAddTheCallOutListOnce() {
        DialSettingsActivity activity = Robolectric.buildActivity(DialSettingsActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingCallOutListFragment"));
        // The counter must be 1 after one opening of the screen.
        assertEquals(1, SettingsSp.ins().getAiDialSettingsClicked());
    }

    @Test
    public void inCallControlSwitchIsStoredWhenOverlaysAreAllowed() {
        // Overlay permission is granted before the screen is built so the switch click gets as far
        // as storing the value.
        ShadowSettings.setCanDrawOverlays(true);
        InCallCtrlSettingActivity activity = Robolectric.buildActivity(InCallCtrlSettingActivity.class).setup().get();
        find(activity, InCallCtrlSettingFragment.class).findPreference("in_call_ctrl").performClick();
        assertTrue(SettingsSp.ins().getInCallCtrlButton(false));
    }

    @Test
    public void savedCustomReplyIsListed() {
        DataBean.CustomReplyListBean reply = new DataBean.CustomReplyListBean();
        reply.setQuestion("在吗");
        DataBean.CustomReplyListBean.AnswerListBean answer = new DataBean.CustomReplyListBean.AnswerListBean();
        answer.setWords("稍后回电");
        reply.setAnswerList(new ArrayList<>(Collections.singletonList(answer)));
        // The reply is saved through the presenter before the screen opens, so the list must load
        // it from the store.
        new CustomReplyPresenter().saveReply(reply);

        AllCustomMadeReplyActivity activity = Robolectric.buildActivity(AllCustomMadeReplyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(LayoutResourceIds.replyRecyclerViewId);
        assertEquals(1, list.getAdapter().getItemCount());
        // Reads the store directly to check that the saved question is the first entry.
        List<?> stored = ((DataBean) CustomReplyStore.getInstance().loadObject()).getCustomReplyList();
        assertEquals("在吗", ((DataBean.CustomReplyListBean) stored.get(0)).getQuestion());
    }

    @Test
    public void bugReportWithoutReporterShowsTheDialogAndFaqOpensItsAnswer() {
        BugReportActivity activity = Robolectric.buildActivity(BugReportActivity.class).setup().get();
        RecyclerView faq = activity.findViewById(LayoutResourceIds.bugReportList);
        // The FAQ list is expected to have at least one entry from the screen's own data.
        assertTrue(faq.getAdapter().getItemCount() > 0);
        // In this test environment the report button is expected to open a dialog, whose title is
        // compared below.
        activity.findViewById(LayoutResourceIds.reportButton).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(activity.getString(ResourceIds.bugReportDialogTitle), title.getText().toString());

        // launch passes the title and content under "issues_title" and "issues_content".
        IssuesContentActivity.launch(activity, "t", "c");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("t", next.getStringExtra("issues_title"));
        assertEquals("c", next.getStringExtra("issues_content"));
    }

    @Test
    public void pcmSamplePlaysUntilDestroyStopsIt() throws Exception {
        File pcm = File.createTempFile("sample", ".pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            // 32000 zero bytes give the play thread data to write.
            out.write(new byte[32000]);
        }
        // writing signals that the play thread has reached its first write; stopped releases it
        // after destroy is checked.
        CountDownLatch writing = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        // The fake audio track returns at once: hold the play thread in its first write.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            writing.countDown();
            try {
                // Blocks at most two seconds, so the play thread cannot hang the test run if
                // stopped is never counted down.
                stopped.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        TtsAudition.AuditionStatus status = TtsAudition.auditionPcmAutoStop(pcm);
        assertTrue(writing.await(2, TimeUnit.SECONDS));
        // The playing flag is set by the play thread, so this polls up to 50 times at 10 ms
        // intervals.
        for (int i = 0; i < 50 && !status.isPlaying(); i++) Thread.sleep(10);
        assertTrue(status.isPlaying());
        TtsAudition.destroy();
        // destroy marks the status as not playing while the play thread is still blocked inside
        // its write.
        assertTrue(status.isNotPlay());
        stopped.countDown();
    }

    @Test
    public void mp3SampleStoppedByDestroyReleasesItsPlayer() throws Exception {
        // Each source gets default media info, so preparing the empty temp mp3 works under the
        // fake player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer[] sample = {null};
        // Captures the shadow of the player that the audition creates, to read its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sample[0] = shadow);
        TtsAudition.auditionMp3(File.createTempFile("sample", ".mp3"));
        // Twice: the sample's play, then the player's prepared start that the play queues.
        for (int i = 0; i < 2; i++) {
            // Posting a latch and waiting for it proves every task queued on the work handler
            // before it has run.
            CountDownLatch drained = new CountDownLatch(1);
            WorkHandler.getWorkHandler().post(drained::countDown);
            assertTrue(drained.await(2, TimeUnit.SECONDS));
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, sample[0].getState());
        TtsAudition.destroy();
        // END is the state the fake player enters when it is released.
        assertEquals(ShadowMediaPlayer.State.END, sample[0].getState());
    }

    @Test
    public void sampleReplacedBeforeItStartsNeverPlays() throws Exception {
        File first = File.createTempFile("first", ".pcm");
        File second = File.createTempFile("second", ".pcm");
        try (FileOutputStream out = new FileOutputStream(first)) {
            out.write(new byte[320]);
        }
        try (FileOutputStream out = new FileOutputStream(second)) {
            out.write(new byte[320]);
        }
        // Hold the work thread, so both samples are asked for before either starts.
        CountDownLatch held = new CountDownLatch(1);
        // Blocks the work thread for at most two seconds, until held is counted down.
        WorkHandler.getWorkHandler().post(() -> {
            try {
                held.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        List<String> firstStates = Collections.synchronizedList(new ArrayList<>());
        TtsAudition.AuditionStatus firstStatus = TtsAudition.auditionPcm(first);
        // The listener is attached after the first request but before any work has run, so it
        // would see every change of the first sample.
        TtsAudition.PlayStateListener listener = status -> firstStates.add(status.isPlaying() ? "playing" : "other");
        firstStatus.setPlayStateListener(listener);
        // The second request comes while the first is still queued, so it replaces the first
        // before that one starts.
        TtsAudition.auditionPcm(second);
        held.countDown();
        CountDownLatch drained = new CountDownLatch(1);
        WorkHandler.getWorkHandler().post(drained::countDown);
        // Drains the work thread after releasing it, so both queued requests have been handled
        // before the check.
        assertTrue(drained.await(2, TimeUnit.SECONDS));
        // The first sample must never have reported playing.
        assertFalse(firstStates.contains("playing"));
        TtsAudition.destroy();
        // Keeps the listener reachable until after the checks, so a missing "playing" entry cannot
        // come from the listener having been collected.
        Reference.reachabilityFence(listener);
    }
}
