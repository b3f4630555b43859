package miuix.nestedheader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the vendor UI library's collapsing-header container: a vertical LinearLayout of
 * the header and the content under it. The vendor header collapse on scroll is left out.
 */
public class NestedHeaderLayout extends LinearLayout {
    public NestedHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
