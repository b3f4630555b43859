/*
 * Supplies BaseTipView with the image, tip and title resources for the manual pick-up tip, and
 * returns -1 for the right-hand image and tip instead of a resource id.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ImageResourceIds;
import app.ResourceIds;

import android.content.Context;
import android.util.AttributeSet;

public class ManualPickUpTopTipView extends BaseTipView {
    public ManualPickUpTopTipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getLeftImage() {
        return ImageResourceIds.manualPickUpLeftImage;
    }

    @Override
    protected int getLeftTip() {
        return ResourceIds.manualPickUpLeftTip;
    }

    @Override
    protected int getTipTitle() {
        return ResourceIds.manualPickUpTipTitle;
    }

    @Override
    protected int getRightImage() {
        return -1;
    }

    @Override
    protected int getRightTip() {
        return -1;
    }
}
