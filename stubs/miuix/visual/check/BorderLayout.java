package miuix.visual.check;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the vendor UI library's bordered frame around a visual check box: a FrameLayout.
 */
public class BorderLayout extends FrameLayout {
    public BorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
