package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the vendor UI library's filter bar: a row of text tabs, one of them marked as the
 * filtered (selected) one.
 */
public class FilterSortView2 extends LinearLayout {

    /** One tab of the bar. */
    public static class TabView extends TextView {
        public TabView(Context context) {
            super(context);
        }
    }

    public FilterSortView2(Context context) {
        super(context);
    }

    public FilterSortView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView addTab(CharSequence text) {
        TabView tab = new TabView(getContext());
        tab.setText(text);
        tab.setPadding(24, 12, 24, 12);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return tab;
    }

    public void setFilteredTab(TabView tab) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == tab);
            getChildAt(i).setAlpha(getChildAt(i) == tab ? 1f : 0.5f);
        }
    }
}
