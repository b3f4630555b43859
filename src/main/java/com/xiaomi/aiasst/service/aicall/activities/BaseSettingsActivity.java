/*
 * Settings-screen base that sets the action bar by screen size on creation and after each
 * configuration change. On large screens the bar is fixed at expand state 0 and cannot be resized;
 * otherwise it is resizable. onStart then has ViewUtil pad the content view for full-screen
 * display.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import android.content.res.Configuration;
import android.os.Bundle;

import com.xiaomi.aiasst.service.aicall.utils.ViewUtil;

import miuix.appcompat.app.ActionBar;

import app.cta.ScreenUtil;

public class BaseSettingsActivity extends BaseActivity {

    private void updateActionBarState(){
        ActionBar actionBar = getAppCompatActionBar();
        if(actionBar==null){
            return;
        }

        if (ScreenUtil.isLargeScreen(this)) {
            actionBar.setExpandState(0);
            actionBar.setResizable(false);
        } else {
            actionBar.setResizable(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateActionBarState();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        updateActionBarState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewUtil.adjustPaddingForFullScreen(this, findViewById(android.R.id.content));
    }

}
