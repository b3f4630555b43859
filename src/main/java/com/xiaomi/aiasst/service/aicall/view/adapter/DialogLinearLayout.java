/*
 * A LinearLayout that passes each configuration change it receives on to one registered
 * ModelListener, after the framework's own handling and a debug log. setModelListener stores the
 * listener, and each later call replaces it.
 */
package com.xiaomi.aiasst.service.aicall.view.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.xiaomi.aiassistant.common.util.Logger;

public class DialogLinearLayout extends LinearLayout {

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("^_^ ---onConfigurationChanged");
        // This runs after super, so the layout has already applied newConfig. The argument is true
        // on every call, whatever newConfig holds.
        modelListener.onModelChanged(true);
    }

    public interface ModelListener {
        void onModelChanged(boolean isDarkModel);
    }


    /**
     * Stays null until setModelListener is called.
     */
    private ModelListener modelListener;


    public void setModelListener(ModelListener modelListener) {
        this.modelListener = modelListener;
    }

    public DialogLinearLayout(Context context) {
        super(context);
    }

    public DialogLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
