package miuix.springback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the vendor UI library's over-scroll container: a FrameLayout around its scrolling
 * child. The vendor bounce-back effect is left out; the child scrolls as usual.
 */
public class SpringBackLayout extends FrameLayout {
    public SpringBackLayout(Context context) {
        super(context);
    }

    public SpringBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scrolling child the vendor bounce follows; without the bounce there is nothing to follow. */
    public void setTarget(View target) {
    }
}
