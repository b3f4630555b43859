/*
 * A NestedHeaderLayout that can turn dragging on or off for the nearest enclosing ViewPager and
 * can show or hide its own first child.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import miuix.nestedheader.widget.NestedHeaderLayout;
import miuix.viewpager.widget.ViewPager;

public class VerticalHeadLayout extends NestedHeaderLayout {

    public VerticalHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Walks up from view through its parents and stops at the first ViewPager, which may be view
     * itself. If no ancestor is one, it returns at the root without changing anything.
     */
    private void setDraggableRecursive(View view, boolean draggable) {
        if (view instanceof ViewPager) {
            ((ViewPager) view).setDraggable(draggable);
        } else if (view.getParent() instanceof View) {
            setDraggableRecursive((View) view.getParent(), draggable);
        }
    }

    public void setDraggable(boolean draggable) {
        setDraggableRecursive(this, draggable);
    }

    /**
     * Shows or hides the header, the first child (the search bar).
     */
    public void setHeaderViewVisible(boolean visible) {
        if (getChildCount() > 0) {
            // GONE rather than INVISIBLE, so a hidden header takes no space in the layout.
            getChildAt(0).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
