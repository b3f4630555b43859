/*
 * SeekBar that is its own change listener. Its range runs from 0 to fontLevel.length - 1, so
 * progress is an index into FontScaleUtil.fontLevel, and only drags by the user are forwarded as
 * level changes.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;

/**
 * Slider of the app font levels (one stop per FontScaleUtil.fontLevel entry). Moving it reports
 * the new level; letting go reports that the adjustment is finished.
 */
public class FontSizeAdjustView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface FontSizeChangeListener {
        void onFontSizeChanged(int level);

        void onAdjustFinished();
    }

    private FontSizeChangeListener listener;

    public FontSizeAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With five entries the max is 4, giving stops 0 through 4.
        setMax(FontScaleUtil.fontLevel.length - 1);
        setOnSeekBarChangeListener(this);
    }

    public void setCurrentPointIndex(int index) {
        // Progress set from code reports fromUser as false, so the listener is not told of this
        // change.
        setProgress(index);
    }

    public void setFontSizeChangeListener(FontSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            listener.onFontSizeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sent on every release, even when the level did not move.
        if (listener != null) {
            listener.onAdjustFinished();
        }
    }
}
