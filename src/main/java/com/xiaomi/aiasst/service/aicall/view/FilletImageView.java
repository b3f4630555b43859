/*
 * Shows an image clipped to a rounded rectangle whose corner radius comes from a styled attribute.
 * onSizeChanged rebuilds the clip path to the view's new bounds, and onDraw clips to that path
 * before the image is drawn.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 *
 * 圆角图片
 *
 */
public class FilletImageView extends AppCompatImageView {
    private Path path;
    private int radius;

    public FilletImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FilletImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray  array = context.obtainStyledAttributes(attrs,StyleableRes.styleableAttrs);
        // Only the radius attribute is read; when it is absent, radius stays 0 and the corners are
        // square.
        for(int index = 0; index<array.getIndexCount();index++){
            int attr =array.getIndex(index);
            if(attr == StyleableRes.styleableRadius){
                radius = array.getDimensionPixelSize(StyleableRes.styleableRadius,0);
            }
        }
        initPath();
    }

    private void initPath(){
        path = new Path();
        // Renders the view in a software layer, so the clipPath in onDraw is applied by the
        // software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    private void updateRoundRect(int w ,int h){
        // Resetting clears the previous size's rectangle so only the current bounds are clipped.
        path.reset();
        path.addRoundRect(0,0,w,h,radius,radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRoundRect(w,h);
    }
}
