/*
 * Banner widget whose end icon opens the pickup settings screen, passing 0, just as the fragment's
 * banner tap does. The listener is set in the constructor, so every inflated instance has it.
 */
package com.xiaomi.aiasst.service.aicall.settings.reply.scene;

import android.content.Context;
import android.util.AttributeSet;

import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;

public class MessageView extends miuix.miuixbasewidget.widget.MessageView
        implements miuix.miuixbasewidget.widget.MessageView.OnMessageViewEndIconClickListener {

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        setOnMessageViewEndIconClickListener(this::onEndIconClicked);
    }

    @Override
    public void onEndIconClicked() {
        PickUpSettingsActivity.startSettings(getContext(), 0);
    }
}
