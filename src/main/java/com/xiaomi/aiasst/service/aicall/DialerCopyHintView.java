/*
 * A horizontal hint bar that shows a copied phone number, with a close icon at its end side.
 * onFinishInflate wires the child views and the close click, showCopyNumber and hide toggle
 * visibility, and onLayout places both children by hand.
 */
package com.xiaomi.aiasst.service.aicall;

import app.ImageResourceIds;
import app.ViewIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialerCopyHintView extends LinearLayout {

    private ImageView closeIcon;
    private TextView numberText;

    private ViewGroup textContainer;

    public DialerCopyHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onCloseClick(View view) {
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Needs onFinishInflate to have run first, since numberText is null until then.
     */
    public void showCopyNumber(String number) {
        numberText.setText(number);
        setVisibility(VISIBLE);
    }

    public CharSequence getCopyNumber() {
        return numberText.getText();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        numberText = findViewById(ViewIds.dial_hint_copy_number_text);
        textContainer = findViewById(ViewIds.tv_text_container);
        closeIcon = findViewById(ViewIds.cl_close_icon);
        closeIcon.setOnClickListener(this::onCloseClick);
        Drawable closeDrawable = getResources().getDrawable(ImageResourceIds.ic_close, getContext().getTheme());
        // Auto-mirroring flips the close drawable when the layout direction is right to left.
        closeDrawable.setAutoMirrored(true);
        closeIcon.setImageDrawable(closeDrawable);
    }

    /**
     * Lays out inside the padding, replacing LinearLayout's own placement. The text container is
     * inset by the icon width on both sides so it stays centred. Example: 400 px wide, no padding
     * and a 48 px icon in LTR gives the icon 352 to 400 and the text 48 to 352.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        l += getPaddingStart();
        r -= getPaddingEnd();
        t += getPaddingTop();
        b -= getPaddingBottom();
        boolean isLtr = getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
        int closeIconWidth = closeIcon.getMeasuredWidth();

        // The close icon sits at the end side: right in LTR, left in RTL
        if (isLtr) {
            closeIcon.layout(r - closeIconWidth, t, r, b);
            textContainer.layout(l + closeIconWidth, t, r - closeIconWidth, b);
        } else {
            closeIcon.layout(l, t, l + closeIconWidth, b);
            textContainer.layout(l + closeIconWidth, t, r - closeIconWidth, b);
        }
    }
}
