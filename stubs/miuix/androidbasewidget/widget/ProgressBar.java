package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor UI library's miuix.androidbasewidget.widget.ProgressBar: the framework one.
 */
public class ProgressBar extends android.widget.ProgressBar {
    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
