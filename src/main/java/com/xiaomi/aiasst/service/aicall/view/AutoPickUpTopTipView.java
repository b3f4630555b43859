/*
 * Supplies BaseTipView with the auto-pick-up tip's left and right image resources and its title
 * string. It returns -1 from both side-tip getters instead of a resource id, so neither side has
 * its own tip text.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ImageResourceIds;
import app.ResourceIds;

import android.content.Context;
import android.util.AttributeSet;

public class AutoPickUpTopTipView extends BaseTipView {

    public AutoPickUpTopTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRightImage() {
        return ImageResourceIds.autoPickUpTipRightImage;
    }

    @Override
    protected int getLeftImage() {
        return ImageResourceIds.autoPickUpTipLeftImage;
    }

    @Override
    protected int getTipTitle() {
        return ResourceIds.autoPickUpTipTitle;
    }

    @Override
    protected int getRightTip() {
        return -1;
    }

    @Override
    protected int getLeftTip() {
        return -1;
    }
}
