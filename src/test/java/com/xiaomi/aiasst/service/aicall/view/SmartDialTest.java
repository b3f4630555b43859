/*
 * Drives DialActivity's dial pad and request field, and the GuildTitsActivity privacy guide. A
 * number typed without request text is called directly with ACTION_CALL, and a pound key stays
 * part of the dialled number. The length counter follows the request text. A typed request still
 * ends in a call to the typed number once the speech engine answers. The guide moves on to
 * DialActivity only after its agreement box is ticked.
 */
package com.xiaomi.aiasst.service.aicall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The Lab smart dial and its privacy guide. */
@RunWith(RobolectricTestRunner.class)
public class SmartDialTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    /** Online, smart dial open, 10086 typed on its dial pad. */
    private static DialActivity onlineWith10086Typed() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        // Clicks 1, 0, 0, 8 and 6 in turn, entering 10086.
        for (int id : new int[]{R.id.dial_num_1, R.id.dial_num_0, R.id.dial_num_0, R.id.dial_num_8, R.id.dial_num_6}) {
            dial.findViewById(id).performClick();
        }
        return dial;
    }

    @Test
    public void dialWithoutIntentTextCallsTheTypedNumber() {
        SettingsSp.ins().putSpeakingLanguage("");
        DialActivity dial = onlineWith10086Typed();
        dial.findViewById(R.id.dial_call).performClick();

        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void numberWithAPoundKeyIsDialledWhole() {
        SettingsSp.ins().putSpeakingLanguage("");
        DialActivity dial = onlineWith10086Typed();
        dial.findViewById(R.id.dial_num_pound).performClick();
        dial.findViewById(R.id.dial_num_1).performClick();
        dial.findViewById(R.id.dial_call).performClick();

        // The scheme-specific part of the tel URI is the dialled number, so it must keep the pound
        // key and the digit after it.
        assertEquals("10086#1", shadowOf(dial).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void typedTextIsCountedUpToTheLimit() {
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        EditText text = dial.findViewById(R.id.edit_weight);
        // This request is eight characters, so the counter must read 8.
        text.setText("帮我订明天的位子");
        // Idling runs any update posted to the main looper before the counter is read.
        ShadowLooper.idleMainLooper();
        assertEquals("8", ((TextView) dial.findViewById(R.id.text_length)).getText().toString());

        // This request is 29 characters. The counter must read 29, and the field must hold
        // DialActivity.LENGTH_TEXT characters.
        text.setText("这句话写得太长了已经超过了二十九个字的限制所以会有提示出来");
        ShadowLooper.idleMainLooper();
        assertEquals("29", ((TextView) dial.findViewById(R.id.text_length)).getText().toString());
        assertEquals(DialActivity.LENGTH_TEXT, text.getText().length());
    }

    @Test
    public void typedRequestDialsTheNumber() throws InterruptedException {
        DialActivity dial = onlineWith10086Typed();
        ((EditText) dial.findViewById(R.id.edit_weight)).setText("帮我订两个人的位子");
        dial.findViewById(R.id.dial_call).performClick();

        // Polls up to 200 times at 50 ms each, about ten seconds, and stops as soon as an activity
        // has started. The call intent is checked after the loop.
        Intent call = null;
        for (int i = 0; i < 200 && call == null; i++) { // the speech engine answers on its own thread
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            call = shadowOf(dial).getNextStartedActivity();
        }
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void guideGoesOnOnlyAfterTheAgreementIsTicked() {
        GuildTitsActivity guide = Robolectric.buildActivity(GuildTitsActivity.class).setup().get();
        // Clicking on without ticking the box must only show the toast asking the user to agree to
        // the privacy terms first, with no activity started.
        guide.findViewById(R.id.img_private).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先同意隐私协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).getNextStartedActivity());

        CheckBox tick = guide.findViewById(R.id.dialog_cb_v);
        // Once the box is ticked, the same click must start DialActivity.
        tick.performClick();
        guide.findViewById(R.id.img_private).performClick();
        assertEquals(DialActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
