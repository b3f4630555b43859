/*
 * Shows a guide screen with a privacy-agreement checkbox and a continue button that opens
 * DialActivity. setOnclick chooses the button's action from the stored privacy flag and the
 * checkbox state. It runs once after initView and again on every checkbox click, each time
 * replacing the button's listener. If privacy was already accepted, the agreement row is hidden
 * and the button goes straight on. Otherwise the button shows a toast until the box is checked.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.R;

import miui.app.Activity;

public class GuildTitsActivity extends Activity {

    private TextView tt_private_data;
    private LinearLayout ll_private_data;
    private LinearLayout ll_private;
    private CheckBox dialog_cb;
    private Button img_private;
    private TextView tt_tips_guid;
    private Boolean isNightMode;

    private Boolean isCheck = false;
    private Boolean img_private_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tips_guid);
        // Must be read before initView, which uses it to choose the night-mode text colors.
        isNightMode = getResources().getBoolean(R.bool.is_night_mode);
        initView();
        setOnclick();
    }

    private void setOnclick() {

        // The stored privacy flag, with false as the default, decides whether the agreement row is
        // shown at all.
        if (SettingsSp.ins().getPrivacy(false)) {
            ll_private_data.setVisibility(View.GONE);
            // Once the guide checkbox status is stored, the button is hidden, although its
            // listener is still set below.
            if (SettingsSp.ins().getGuildCheckboxStatus())
                img_private.setVisibility(View.GONE);
            img_private.setOnClickListener(v -> {
                // Storing the status makes the next visit hide the button.
                SettingsSp.ins().putGuildCheckboxStatus(true);
                startActivity(new Intent(this, DialActivity.class));
                finish();
            });
        } else {
            // isCheck starts false, so the first call always installs the toast listener.
            if (isCheck) {
                img_private.setOnClickListener(v -> {
                    ll_private.setVisibility(View.GONE);
                    SettingsSp.ins().putGuildCheckboxStatus(true);
                    startActivity(new Intent(this, DialActivity.class));
                    finish();
                });
            } else {
                // Until the box is checked, the button only asks the user to accept the privacy
                // agreement first.
                img_private.setOnClickListener(v-> ToastUtil.showLongToast(this,"请先同意隐私协议"));
            }
        }
    }

    private void initView() {
        tt_private_data = findViewById(R.id.tt_private_data);
        ll_private_data = findViewById(R.id.ll_private_data);
        ll_private = findViewById(R.id.ll_private);
        dialog_cb = findViewById(R.id.dialog_cb_v);
        img_private = findViewById(R.id.img_private);
        tt_tips_guid = findViewById(R.id.tt_tips_guid);
        if(isNightMode){
            tt_tips_guid.setTextColor(getColor(R.color.background_color_1));
            tt_tips_guid.setAlpha(0.8f);
            tt_private_data.setTextColor(getColor(R.color.background_color_1));
            tt_private_data.setAlpha(0.8f);
        }

        String text = "我已经阅读并同意AI电话助理<a href='https://assistant.example/url/tipscall-agreement'>《用户协议》</a>\n" +
                "和<a href='https://assistant.example/url/tipscall-privacy'>《隐私政策》</a>";
        // Html.fromHtml turns the anchors into link spans, and LinkMovementMethod makes them
        // respond to taps.
        tt_private_data.setText(Html.fromHtml(text));
        tt_private_data.setMovementMethod(LinkMovementMethod.getInstance());

        // Each click copies the checkbox state and reruns setOnclick; unchecking the box brings
        // the toast listener back.
        dialog_cb.setOnClickListener(v -> {
            isCheck = dialog_cb.isChecked();

            setOnclick();
        });


    }
}
