/*
 * Shows a contact header with a round photo, a title and an optional subtitle, and fades itself as
 * the page scrolls. The owner feeds the scroll position through setScrollTop. Each layout pass, or
 * a direct applyScrollAlpha call, turns the distance between this view's bottom edge and the
 * scroll top plus inset into an alpha. setTitle and setSubTitle also rebuild the content
 * description on the content view, while the title text itself is marked not important for
 * accessibility.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ColorRes;
import app.DrawableResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.StyleableRes;

import com.xiaomi.aiasst.service.aicall.utils.AccessibilityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactDetailTitleView extends FrameLayout {
    private RoundImageView circlePhoto;
    private TextView titleText;
    private TextView subTitleText;
    private View contentView;
    private boolean hasSubTitle;
    private boolean hasPhoto;
    private boolean antiColor; // 是否反色
    private boolean antiColorSet;

    /**
     * topInset is the attribute value plus the adjusted status bar height; fadeRange is the
     * distance over which the fade runs.
     */
    private float topInset;
    private float fadeRange;
    private int scrollTop;
    float alphaStart, alphaEnd;
    float offsetStart, offsetEnd;
    float scaleStart, scaleEnd;

    public ContactDetailTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before the lookups. listeners is created last; applyScrollAlpha reads
     * it, and onLayout calls that only after construction.
     */
    public ContactDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(true);
        LayoutInflater.from(context).inflate(LayoutRes.contactDetailTitleView, this, true);
        circlePhoto = (RoundImageView) findViewById(LayoutResourceIds.contactCirclePhoto);
        titleText = (TextView) findViewById(LayoutResourceIds.contactTitle);
        subTitleText = (TextView) findViewById(LayoutResourceIds.contactSubTitle);
        contentView = findViewById(LayoutResourceIds.contactTitleContent);
        contentView.setClickable(true);
        titleText.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        initAttributes(context, attrs);
        AccessibilityUtil.disableAccessibility(contentView);
        listeners = new ArrayList<>();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.contactDetailTitleView);
        topInset = a.getDimensionPixelSize(StyleableRes.contactDetailTitleViewTopInset, 0);
        fadeRange = a.getDimensionPixelSize(StyleableRes.contactDetailTitleViewFadeRange, 0);
        a.recycle();

        // Looks up the platform status bar height by name; if it is absent, the id is 0 and no
        // height is added. Otherwise the offset resource is subtracted first, so 80 minus 20 adds
        // 60 px to topInset.
        int statusBarResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarResourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarResourceId);
            int minusHeight = getResources().getDimensionPixelSize(DrawableResourceIds.contactTitleStatusBarOffset);
            statusBarHeight -= minusHeight;
        }
        topInset += statusBarHeight;

        alphaStart = 0.0F;
        alphaEnd = 0.0F;
        offsetStart = 0.0F;
        offsetEnd = 0.0F;
        scaleStart = 0.0F;
        scaleEnd = 0.0F;
        antiColor = false;
        antiColorSet = false;
    }

    /**
     * Gives how far the bottom edge sits past the scroll top and inset, as a share of fadeRange,
     * clamped to [0, 1]. Bottom 600, scrollTop 300, topInset 100 and fadeRange 400 give 0.5. A
     * zero fadeRange with a positive numerator gives Infinity, which is clamped to 1.
     */
    private float getAnimFactor() {
        float val = (getBottom() - scrollTop - topInset) / fadeRange;
        val = Math.min(val, 1.0F);
        val = Math.max(val, 0.0F);
        return val;
    }

    public void applyScrollAlpha() {
        // Maps factor 0.5..1 to alpha 0..1; factor 0.5 gives 0, and anything below it gives a
        // negative value.
        setAlpha((getAnimFactor() - 0.5F) * 2.0F);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            throw null;
        }
    }

    public ImageView getCirclePhoto() {
        return circlePhoto;
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    /**
     * The fade is recomputed on every layout so a changed bottom edge updates it; setScrollTop
     * alone does not.
     */
    protected void onLayout(boolean z, int l, int currentScrollTop, int u, int currentHeight) {
        super.onLayout(z, l, currentScrollTop, u, currentHeight);
        applyScrollAlpha();
    }

    /**
     * Records that a choice was made and picks the anti or normal color pair for both texts.
     */
    public void setAntiColor(boolean z) {
        antiColorSet = true;
        antiColor = z;
        titleText.setTextColor(getContext().getColor(z ? ColorRes.contactTitleAnti : ColorRes.contactTitle));
        subTitleText.setTextColor(getContext().getColor(z ? ColorRes.contactSubTitleAnti : ColorRes.contactSubTitle));
    }

    public void setCirclePhoto(Bitmap bitmap) {
        circlePhoto.setImageBitmap(bitmap);
    }

    public void setCirclePhotoListener(OnClickListener onclicklistener) {
        circlePhoto.setOnClickListener(onclicklistener);
    }

    /**
     * hasPhoto is true only for 0, which is View.VISIBLE; INVISIBLE or GONE clear it.
     */
    public void setCirclePhotoVisible(int i) {
        boolean flag;
        if (i == 0) {
            flag = true;
        } else {
            flag = false;
        }
        hasPhoto = flag;
        circlePhoto.setVisibility(i);
    }

    public void setCirclePhoto(Drawable drawable) {
        circlePhoto.setImageDrawable(drawable);
    }

    public void setHasSetPhoto(boolean isHasSetPhoto) {
        this.hasPhoto = isHasSetPhoto;
    }


    public void setPhoto(Bitmap bitmap) {
        circlePhoto.setImageBitmap(bitmap);
    }


    public void setScrollTop(int currentScrollTop) {
        scrollTop = currentScrollTop;
    }

    /**
     * An empty or null subtitle clears hasSubTitle but leaves the old text and visibility in
     * place, so the content description becomes the title alone. Title and subtitle are joined
     * with no separator.
     */
    public void setSubTitle(String s) {
        boolean flag;
        if (!TextUtils.isEmpty(s)) {
            flag = true;
        } else {
            flag = false;
        }
        hasSubTitle = flag;
        if (flag) {
            subTitleText.setText(s);
            subTitleText.setVisibility(VISIBLE);
        }
        contentView.setContentDescription((new StringBuilder()).append(titleText.getText().toString()).append(hasSubTitle ? subTitleText.getText() : "").toString());
    }

    /**
     * Includes the subtitle only if hasSubTitle was left true by the last setSubTitle call.
     */
    public void setTitle(String s) {
        titleText.setText(s);
        contentView.setContentDescription((new StringBuilder()).append(s).append(hasSubTitle ? subTitleText.getText() : "").toString());
    }

    private List listeners;
}
