/*
 * Picks this fragment's theme from the host activity's intent flags, pads its view for full screen
 * once it exists, and gives subclasses small hooks. Those hooks reach the host's progress dialog
 * when it is a BaseActivity and check for large-screen mode.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import app.ResStyles;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.BaseActivity;
import com.xiaomi.aiasst.service.aicall.utils.ViewUtil;

import miuix.appcompat.app.Fragment;

import app.cta.ScreenUtil;

public class BaseNoTitleFragment extends Fragment {

    /**
     * Returns false when there is no host activity; otherwise it tests bit value 4 of the flags
     * ScreenUtil reads from the host's intent.
     */
    private boolean isSplitActivity() {
        Activity activity = getActivity();
        if (null == activity) return false;

        int miuiFlag = ScreenUtil.getMiuiFlags(activity.getIntent());
        boolean isSplit = (miuiFlag & 4) != 0;

        return isSplit;
    }
    /**
     * Does nothing unless the host is a BaseActivity, which is then asked to schedule its progress
     * dialog; onSplitExit is the matching call that dismisses it.
     */
    protected void returnToCaller() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity)activity;
            baseActivity.scheduleProgressDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen here, before the lifecycle reaches view inflation, so the split test
        // must run in onCreate.
        boolean isSplitActivity = isSplitActivity();
        Logger.i("BaseNoTitleFragment::onCreate() splitActivity:" + isSplitActivity);

        if (isSplitActivity) setThemeRes(ResStyles.themeSplit);
        else setThemeRes(ResStyles.themeNormal);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtil.adjustPaddingForFullScreen(getActivity(), view);
    }

    protected void onSplitExit(){
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.dismissProgressDialog();
        }
    }

    /**
     * A detached fragment has no context and reports false instead of asking ScreenUtil.
     */
    protected boolean isPadMode() {
        Context context = getContext();
        if (context == null) return false;

        return ScreenUtil.isLargeScreen(context);
    }
}
