/*
 * Draws a filled rounded card in the background color, reports fixed paddings and a rounded
 * outline, and lets the inherited CardStateDrawable drawing paint on top. Values come either from
 * XML through inflate or from a CardDrawableState through the state constructor. In both paths the
 * fields are set, the paint color and padding rect are updated, updateShape is called, and
 * syncToState then copies the card fields and the inherited shadow settings into constantState.
 * That state is what getConstantState hands out, and its newDrawable builds a fresh CardDrawable
 * from a copy of it.
 */
package com.miui.support.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import app.ids.AttrArrayIds;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Card style drawable defined by a background color, a corner radius and paddings.
 */
public class CardDrawable extends CardStateDrawable {
    /**
     * Fill paint for the card body; its color follows backgroundColor.
     */
    private final Paint paint;
    /**
     * Holds the four paddings in the left, top, right and bottom slots of a Rect rather than a
     * real rectangle, so getPadding can copy them in one call.
     */
    private final Rect paddingRect;
    // intrinsic properties
    private int backgroundColor;
    private int paddingBottom, paddingTop, paddingLeft, paddingRight;
    private int cornerRadius;
    private boolean outlineEnabled = true;
    /**
     * State handed out by getConstantState and filled by syncToState; the two setters below change
     * the drawable without writing into it.
     */
    private CardDrawableState constantState;

    public CardDrawable() {
        super();
        this.paint = new Paint();
        this.paddingRect = new Rect();
        this.constantState = new CardDrawableState();
    }

    /**
     * Writes the card fields into constantState and then, through syncFromState, the inherited
     * shadow fields, so a drawable built from the state matches this one.
     */
    private void syncToState() {
        CardDrawableState state = constantState;
        state.backgroundColor = backgroundColor;
        state.cornerRadius = cornerRadius;
        state.paddingLeft = paddingLeft;
        state.paddingTop = paddingTop;
        state.paddingRight = paddingRight;
        state.paddingBottom = paddingBottom;
        state.cornerStyle = cornerStyle;
        state.useOutline = outlineEnabled;
        syncFromState();
    }

    /**
     * Loads every card field from the given state, then rebuilds the paint color, padding rect and
     * shape, the same steps inflate takes after reading XML.
     */
    private void applyState(CardDrawableState state) {
        paint.setStyle(Paint.Style.FILL);
        backgroundColor = state.backgroundColor;
        paddingLeft = state.paddingLeft;
        paddingRight = state.paddingRight;
        paddingTop = state.paddingTop;
        paddingBottom = state.paddingBottom;
        cornerRadius = state.cornerRadius;
        cornerStyle = state.cornerStyle;
        outlineEnabled = state.useOutline;
        paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);
        paint.setColor(backgroundColor);
        updateShape(cornerRadius, cornerStyle);
    }

    /**
     * Copies the inherited shadow settings into the constant state.
     */
    private void syncFromState() {
        CardStateDrawableState state = constantState;
        state.shadowColor = shadowColor;
        state.shadowAlpha = shadowAlpha;
        state.shadowOffsetX = shadowOffsetX;
        state.shadowOffsetY = shadowOffsetY;
        state.shadowBlur = shadowBlur;
        state.shadowStyle = shadowStyle;
        state.shadowEnabled = shadowEnabled;
        state.shadowMode = shadowMode;
        state.shadowFlag = shadowFlag;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isVisible()) {
            // The path is rebuilt from shapeRect and shapeRadius on each visible draw, and
            // super.draw then paints over it.
            shapePath.reset();
            shapePath.addRoundRect(shapeRect, shapeRadius, Path.Direction.CW);
            canvas.drawPath(shapePath, paint);
        }
        super.draw(canvas);
    }

    @Override
    public int getOpacity() {
        // Returns 0, the value of PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public ConstantState getConstantState() {
        return this.constantState;
    }

    @Override
    public void getOutline(Outline outline) {
        if (!outlineEnabled) {
            super.getOutline(outline);
            return;
        }
        // From API level 30 the outline follows shapePath as draw last built it; earlier levels
        // use a round rect over the bounds, e.g. bounds 0,0,200,100 with cornerRadius 16 give that
        // rectangle with 16 px corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outline.setPath(shapePath);
        } else {
            outline.setRoundRect(getBounds(), cornerRadius);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Always reports padding, even when all four values are 0.
        padding.set(paddingRect);
        return true;
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs,
            Resources.Theme theme)
            throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);

        final TypedArray a;
        // With a theme, values that refer to theme attributes can be resolved; without one only
        // the plain resources are read.
        if (theme != null) {
            a = theme.obtainStyledAttributes(attrs, AttrArrayIds.cardDrawable, 0, 0);
        } else {
            a = r.obtainAttributes(attrs, AttrArrayIds.cardDrawable);
        }

        // Style properties.
        paint.setStyle(Paint.Style.FILL);
        // Defaults when an attribute is absent: black background, zero paddings and radius, corner
        // style 0 and outline on.
        backgroundColor = a.getColor(AttrArrayIds.cardBackgroundColor, Color.BLACK);

        // paddings
        paddingLeft = a.getDimensionPixelSize(AttrArrayIds.cardPaddingLeft, 0);
        paddingRight = a.getDimensionPixelSize(AttrArrayIds.cardPaddingRight, 0);
        paddingTop = a.getDimensionPixelSize(AttrArrayIds.cardPaddingTop, 0);
        paddingBottom = a.getDimensionPixelSize(AttrArrayIds.cardPaddingBottom, 0);

        // corners
        cornerRadius = a.getDimensionPixelSize(AttrArrayIds.cardCornerRadius, 0);
        cornerStyle = a.getInteger(AttrArrayIds.cardCornerStyle, 0);

        // outline
        outlineEnabled = a.getBoolean(AttrArrayIds.cardUseOutline, true);
        paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // apply intrinsic properties.
        paint.setColor(backgroundColor);
        updateShape(cornerRadius, cornerStyle);

        // Must come after all the assignments above so the state holds the inflated values; the
        // TypedArray is recycled last and must not be read afterwards.
        syncToState();
        a.recycle();
    }

    /**
     * Sets the background color of the card.
     * @param color The color to be used for this drawable.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * Sets the corner radius and style of the card.
     * @param radius The corner radius for this drawable.
     * @param style  The corner style for this drawable.
     */
    public void setCornerRadius(int radius, int style) {
        this.cornerRadius = radius;
        this.cornerStyle = style;
        updateShape(cornerRadius, style);
        invalidateSelf();
    }

    /**
     * Gives constantState its own copy of the given state, loads the fields from the original,
     * then syncs, which also writes this drawable's inherited shadow fields into the copy.
     */
    public CardDrawable(CardDrawableState state, Resources res) {
        super(state, res);
        this.paint = new Paint();
        this.paddingRect = new Rect();
        this.constantState = new CardDrawableState(state);
        applyState(state);
        syncToState();
    }

    public static final class CardDrawableState extends CardStateDrawableState {
        /**
         * Starts as true, matching the inflate default.
         */
        boolean useOutline = true;
        // intrinsic properties
        int backgroundColor;
        int paddingBottom, paddingTop, paddingLeft, paddingRight;
        int cornerRadius;
        int cornerStyle;

        public CardDrawableState() {
            super();
        }

        CardDrawableState(CardDrawableState orig) {
            super(orig);
            this.backgroundColor = orig.backgroundColor;
            this.paddingLeft = orig.paddingLeft;
            this.paddingRight = orig.paddingRight;
            this.paddingTop = orig.paddingTop;
            this.paddingBottom = orig.paddingBottom;
            this.cornerRadius = orig.cornerRadius;
            this.cornerStyle = orig.cornerStyle;
            this.useOutline = orig.useOutline;
        }

        @Override
        public Drawable newDrawable() {
            // Built from a copy of this state, like newDrawable(res).
            return newDrawable(null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            // Each new drawable gets a separate copy of this state, so a later sync in one
            // drawable leaves the state of another unchanged.
            return new CardDrawable(new CardDrawableState(this), res);
        }

        @Override
        public int getChangingConfigurations() {
            // Reports no configuration changes that this state depends on.
            return 0;
        }
    }
}
