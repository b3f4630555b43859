/*
 * Hosts four CoreFunctionsView tiles from one inflated layout. Click handling is driven by each
 * tile's action code. At construction it sets a badge icon from the common reply tag setting and a
 * text label from the guide setting, and hides the fourth tile below MIUI 10. Each click reports a
 * stats event and then opens the matching settings screen. Code 2 also clears the common reply tag
 * and hides its icon at once.
 */
package com.xiaomi.aiasst.service.aicall.settings.widget;

import app.LayoutRes;

import aicall.ui.binding.CoreFunctionsBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.xiaomi.aiassistant.common.util.sp.GuideSettings;
import com.xiaomi.aiassistant.common.util.sp.CommonReplyTagSettings;
import com.xiaomi.aiasst.service.aicall.activities.InCallCtrlSettingActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.reply.scene.CommonSceneReplySettingsActivity;

import aicall.state.StatsReporterHolder;

import app.cta.MiuiVersion;

public class CoreFunctionsViewGroup extends FrameLayout {
    private CoreFunctionsBinding binding;
    /**
     * Stays 0 until setMiuiFlag is called, and only the voice control launch in case 3 uses it.
     */
    private int miuiFlag ;

    public CoreFunctionsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            LayoutRes.layout_core_functions,
            null,
            false
        );

        // Passes this group to the binding before the tiles are configured.
        binding.setGroup(this);
        updateIconVisibility();
        updateTextVisibility();
        addView(binding.functionsLayout);
        if (MiuiVersion.isMiuiOs10Plus()) {
            binding.fourthFunction.setVisibility(VISIBLE);
        }else {
            // INVISIBLE rather than GONE, so the fourth slot keeps its space and the other tiles
            // do not shift.
            binding.fourthFunction.setVisibility(INVISIBLE);
        }

    }

    /**
     * The second tile's text stays visible until the auto pick-up page has been visited once.
     */
    private void updateTextVisibility(){
        if (!GuideSettings.isAutoPickPageVisited()) {
            binding.secondFunction.setCoreFunctionsTextVisibility(VISIBLE);
        }else {
            binding.secondFunction.setCoreFunctionsTextVisibility(GONE);
        }
    }
    private void updateIconVisibility(){
        if (CommonReplyTagSettings.isCommonReplyTagEnabled()) {
            binding.firstFunction.setCoreFunctionsImgVisibility(VISIBLE);
        }else {
            binding.firstFunction.setCoreFunctionsImgVisibility(GONE);
        }
    }

    /**
     * Only the text state is rechecked. The first tile's icon is updated at construction and in
     * case 2 only.
     */
    public void refresh(){
        updateTextVisibility();
    }

    /**
     * Any view other than a CoreFunctionsView is ignored, and so is an action code outside 0 to 3,
     * such as the default -1.
     */
    public void handleItemClick(View view) {
        if (!(view instanceof CoreFunctionsView)) {
            return;
        }

        switch (((CoreFunctionsView) view).getIntentAction()) {
            case 0:
                StatsReporterHolder.getInstance().reportEvent("autopickup");
                // Codes 0 and 1 open the same pick-up settings screen, passing 0 or 1 as its
                // second argument.
                PickUpSettingsActivity.startSettings(
                    getContext(),
                    0
                );
                break;

            case 1:
                StatsReporterHolder.getInstance().reportEvent("manualpickup");
                PickUpSettingsActivity.startSettings(
                    getContext(),
                    1
                );
                break;

            case 2:
                StatsReporterHolder.getInstance().reportEvent("commonreply");
                // The tag is cleared in settings and the icon hidden here directly, because
                // refresh does not update the icon.
                CommonReplyTagSettings.setCommonReplyTagEnabled(false);
                binding.firstFunction.setCoreFunctionsImgVisibility(GONE);
                CommonSceneReplySettingsActivity.start(getContext());
                break;

            case 3:
                StatsReporterHolder.getInstance().reportEvent("voicecontrol");
                InCallCtrlSettingActivity.launch(getContext(), miuiFlag);
                break;
            default:
                break;
        }
    }

    public void setMiuiFlag(int miuiFlag) {
        this.miuiFlag = miuiFlag;
    }
}
