/*
 * Adds spacing below each RecyclerView item. For orientation 1 it also draws a strip to the right
 * of each visible child, using the theme's listDivider drawable and, when a height was passed in,
 * a filled paint. getItemOffsets reserves the space, and onDraw paints into it before the children
 * are drawn.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private int dividerHeight = 2;
    private final int orientation;
    private Paint paint;

    public ListDividerDecoration(Context context, int orientation) {
        // Only orientations 0 and 1 are accepted; any other value throws IllegalArgumentException
        // with a fixed message.
        if (orientation == 1 || orientation == 0) {
            this.orientation = orientation;
            // Reads the theme's listDivider drawable. The TypedArray is recycled right after, as
            // the API requires.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            this.divider = a.getDrawable(0);
            a.recycle();
            return;
        }
        throw new IllegalArgumentException("请输入正确的参数！");
    }

    public ListDividerDecoration(Context context, int orientation, int dividerHeight) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The paint exists only when this constructor is used, so
        // the two-argument form draws with the drawable alone.
        Paint fillPaint = new Paint(1);
        this.paint = fillPaint;
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) parent.getChildAt(i).getLayoutParams();
            // Each strip starts at the child's right edge plus its right margin and is
            // dividerHeight wide. It spans the list's padded height. Example: a child ending at x
            // 300 with no margin and height 2 gets a strip from 300 to 302.
            int left = parent.getChildAt(i).getRight() + lp.rightMargin;
            int right = this.dividerHeight + left;
            if (this.divider != null) {
                this.divider.setBounds(left, top, right, bottom);
                this.divider.draw(canvas);
            }
            Paint fillPaint = this.paint;
            if (fillPaint != null) {
                canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, fillPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, in either orientation, gets dividerHeight pixels of space at its bottom
        // only; the offsets set by the super call are overwritten.
        outRect.set(0, 0, 0, this.dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (this.orientation == 1) {
            drawVerticalDividers(c, parent);
        }
    }
}
