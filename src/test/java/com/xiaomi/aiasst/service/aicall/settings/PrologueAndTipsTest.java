/*
 * Exercises the greeting editor, the auto-pick tip helper and the TTS-aware list adapter. The
 * greeting tests build the prologue activity, reach the first tab's fragment and check what the
 * repository stores after a click. The tip tests drive PickUpTipHelper from stored settings and
 * call log rows. The adapter test watches which change notifications a TTS start or stop sends.
 * StaticState is restarted before each test, each test stores consent itself, and consent is
 * withdrawn afterwards.
 */
package com.xiaomi.aiasst.service.aicall.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;
import android.app.Dialog;
import android.widget.EditText;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.adapter.BaseTtsAdapter;
import app.cta.WorkHandler;
import app.pickup.PickUpTipHelper;
import app.prologue.PrologueRepository;
import com.xiaomi.aiasst.service.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.settings.prologue.view.PrologueActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.prologue.view.PrologueFragment;

import java.time.Duration;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Greeting editor, auto-pick tips, TTS rows. */
@RunWith(RobolectricTestRunner.class)
public class PrologueAndTipsTest {

    @Before
    public void restart() {
        StaticState.restart(ApplicationProvider.getApplicationContext());
    }

    @After
    public void withdrawConsent() {
        // Consent given here must not leak into the next test's App start (its work thread would request the openers).
        SettingsSp.ins().putPrivacy(false);
    }

    @Test
    public void prologueEditorHasThreeTabsAndSavesTheAssistantSwitch() {
        SettingsSp.ins().putPrivacy(true);
        PrologueActivity activity = Robolectric.buildActivity(PrologueActivity.class).setup().get();
        // Draining the main looper lets the fragment tabs posted during setup exist before they
        // are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.getAppCompatActionBar().getFragmentTabCount());
        PrologueFragment stranger = (PrologueFragment) activity.getAppCompatActionBar().getFragmentAt(0);
        CheckBoxPreference state = stranger.findPreference("prologue_state");
        // The stored value is read first and the opposite is expected after one click, so the test
        // passes whatever the starting value is.
        boolean before = PrologueRepository.INSTANCE.getStrangerAutoPickPrologue().getTitleStatus().isAsstAnswer();
        state.performClick();
        assertEquals(!before, PrologueRepository.INSTANCE.getStrangerAutoPickPrologue().getTitleStatus().isAsstAnswer());
    }

    @Test
    public void prologueEditRefusesAListedWordAndStoresAnotherText() {
        SettingsSp.ins().putPrivacy(true);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // the text check answers at once
        try {
            PrologueActivity activity = Robolectric.buildActivity(PrologueActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            PrologueFragment stranger = (PrologueFragment) activity.getAppCompatActionBar().getFragmentAt(0);
            // Clicking the edit preference opens the editor dialog, which appears once the main
            // looper is idled.
            stranger.findPreference("auto_pick_edit").performClick();
            ShadowLooper.idleMainLooper();
            Dialog editor = ShadowDialog.getLatestDialog();
            EditText input = editor.findViewById(R.id.editInput);
            // a word of the host's word list (stubs/host/data/refused_words.txt): refused, the editor stays
            input.setText("有贷款需要吗");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the save button drops taps within a second
            editor.findViewById(R.id.editSecondaryButton).performClick();
            ShadowLooper.idleMainLooper();
            // A refused text leaves the dialog open, shows a hint toast and keeps the word out of
            // the stored greeting.
            assertTrue(editor.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("贷款")); // the server's hint names the word
            assertFalse(PrologueRepository.INSTANCE.getStrangerAutoPickPrologue().getPrologueText().contains("贷款"));

            // A second text in the same dialog is accepted and stored verbatim.
            input.setText("你好，请留言");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            editor.findViewById(R.id.editSecondaryButton).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("你好，请留言", PrologueRepository.INSTANCE.getStrangerAutoPickPrologue().getPrologueText());
        } finally {
            // This runs even when an assertion fails, so the io scheduler override never outlives
            // this test.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void noTipWithoutPrivacyOrWithAutoPickOn() {
        // Without consent the first tip is not offered.
        SettingsSp.ins().putPrivacy(false);
        assertFalse(PickUpTipHelper.shouldShowFirstTip());
        SettingsSp.ins().putPrivacy(true);
        // With consent but auto pickup already on, neither the first nor the third tip applies.
        AutoPickupSettings.setAutoPickupEnabled(true, false);
        assertFalse(PickUpTipHelper.shouldShowFirstTip());
        assertFalse(PickUpTipHelper.shouldShowThirdTip());
    }

    @Test
    public void threeSpamCallsTodayPostTheAutoPickTip() {
        SettingsSp.ins().putPrivacy(true);
        // Three incoming calls today from a number the host's yellow page tags 广告推销, a default pick.
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // Three rows with the same number, stamped now and 1 and 2 ms earlier, so no two rows
        // share a timestamp.
        for (int i = 0; i < 3; i++) {
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.NUMBER, "4006003333");
            call.put(CallLog.Calls.DATE, System.currentTimeMillis() - i);
            ApplicationProvider.getApplicationContext().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        }
        // With the three calls in place, the first tip is due.
        assertTrue(PickUpTipHelper.shouldShowFirstTip());
        PickUpTipHelper.scheduleTips();
        // The tip is built on the work handler's looper, and idling it for two seconds of shadow
        // time runs whatever scheduleTips queued there.
        shadowOf(WorkHandler.getWorkHandler().getLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager manager = ApplicationProvider.getApplicationContext().getSystemService(NotificationManager.class);
        Notification tip = shadowOf(manager).getNotification(182358193);
        // The notification's tap target is the pick-up settings screen.
        assertEquals(PickUpSettingsActivity.class.getName(),
                shadowOf(tip.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Minimal adapter over BaseTtsAdapter that records its last change notification in changed: -2
     * before any, -1 after a full onChanged, otherwise the start position of a ranged change. It
     * is never attached to a RecyclerView in this test, so view holders are never created or
     * bound.
     */
    static class Rows extends BaseTtsAdapter {
        int changed = -2;

        Rows(Context context, Vector items) {
            super(context, items);
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changed = -1;
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    changed = positionStart;
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void ttsStartMarksItsRowAndUnknownStopRedrawsAll() {
        // A row with id m1 at position 0; the TTS callbacks below address rows by that id.
        ListData row = new ListData("hi", 1, "");
        row.setId("m1");
        Vector items = new Vector();
        items.add(row);
        Rows rows = new Rows(ApplicationProvider.getApplicationContext(), items);
        // Starting TTS for m1 stores the 2000 duration and the playing flag on the row and
        // notifies position 0 only.
        rows.onTtsPlayStart(2000, "m1");
        assertEquals(2000, row.getTtsDuration());
        assertTrue(row.isTtsPlaying());
        assertEquals(0, rows.changed);
        // Id x matches no row, so the adapter falls back to a full onChanged.
        rows.onTtsPlayStop("x");
        assertEquals(-1, rows.changed);
    }
}
