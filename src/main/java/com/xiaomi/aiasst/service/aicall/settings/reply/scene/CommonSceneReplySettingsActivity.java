/*
 * Hosts CommonSceneReplySettingsFragment as the screen's single fragment. When the stored privacy
 * flag is set, onCreate checks for a policy update and marks the user as allowed in CtaHelper.
 * Otherwise it calls requestCtaDialog2(false), but only on first creation, so a recreated activity
 * with saved state does not ask again.
 */
package com.xiaomi.aiasst.service.aicall.settings.reply.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cta.CtaHelper;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.FragmentSettingsActivity;

public class CommonSceneReplySettingsActivity extends FragmentSettingsActivity {

    /**
     * Plain explicit intent with no flags or extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommonSceneReplySettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SettingsSp.ins().getPrivacy(false)) {
            checkPolicyUpdate();
            CtaHelper.setUserCtaAllowed(true);
        } else if (savedInstanceState == null) {
            requestCtaDialog2(false);
        }
    }

    @Override
    public Fragment createFragment() {
        return new CommonSceneReplySettingsFragment();
    }
}
