package miuix.animation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import miuix.animation.base.AnimConfig;

/**
 * Stand-in for the vendor UI library's press feedback of views: scale and alpha per touch state.
 */
public interface ITouchStyle {
    enum TouchType {
        UP, DOWN
    }

    ITouchStyle setScale(float scale, TouchType... types);

    ITouchStyle setAlpha(float alpha, TouchType... types);

    ITouchStyle setTint(float a, float r, float g, float b);

    ITouchStyle setTintMode(int mode);

    ITouchStyle useVarFont(TextView view, int fromWeight, int toWeight, int steps);

    void handleTouchOf(View view, AnimConfig... configs);

    void onMotionEvent(MotionEvent event);
}
