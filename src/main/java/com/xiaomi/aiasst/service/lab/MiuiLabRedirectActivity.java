/*
 * A pass-through activity with no transition animation. It checks whether call recording is
 * supported: if so, it forwards to the settings redirect logic, otherwise it shows a toast. It
 * finishes in both cases.
 */
package com.xiaomi.aiasst.service.lab;

import app.cta.ToastUtil;
import callrecord.CallRecordHelper;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.R;

public class MiuiLabRedirectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("MiuiLabRedirectActivity create");
        // Zero animations keep this short-lived activity from showing a visible transition.
        overridePendingTransition(0, 0);

        if (CallRecordHelper.isCallRecordSupported()) {
            Logger.i("goto settings");
            SettingsRedirectActivity.redirect(this);
        } else {
            Logger.i("show no support toast");
            ToastUtil.showShort(getBaseContext(), getString(R.string.record_not_support));
        }

        finish();
    }
}
