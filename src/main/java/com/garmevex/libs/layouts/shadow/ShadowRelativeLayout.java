/*
 * A RelativeLayout that paints edge shadows over its children, with all shadow settings and
 * drawing held in a ShadowLayoutHelper created from this view, its context and its attributes.
 * Each constructor calls init after the superclass constructor, and dispatchDraw calls the helper
 * once the children are drawn. The color and height setters forward their arguments unchanged to
 * the helper, so this class behaves the same as the frame layout variant.
 */
package com.garmevex.libs.layouts.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShadowRelativeLayout extends RelativeLayout {

    /**
     * Created in init by every constructor and owned by this view; all setters and drawing go
     * through it.
     */
    private ShadowLayoutHelper shadowLayoutHelper;

    public ShadowRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ShadowRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * attrs is null when the view is built from code with the one-argument constructor, so the
     * helper then gets no attribute values.
     */
    private void init(Context context, AttributeSet attrs) {
        shadowLayoutHelper = new ShadowLayoutHelper(this, context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Order matters: super draws the children, and drawing the shadows afterwards keeps them
        // visible above that content.
        super.dispatchDraw(canvas);
        shadowLayoutHelper.drawShadows(canvas);
    }

    public void setShadowColors(int startColor, int endColor) {
        shadowLayoutHelper.setShadowColors(startColor, endColor);
    }

    /**
     * The three-color overload adds a middle color; the two-color form passes only the start and
     * end colors.
     */
    public void setShadowColors(int startColor, int centerColor, int endColor) {
        shadowLayoutHelper.setShadowColors(startColor, centerColor, endColor);
    }

    public void setShadowsHeightInPixels(int leftHeightInPixels, int topHeightInPixels,
                                         int rightHeightInPixels, int bottomHeightInPixels) {
        shadowLayoutHelper.setShadowsHeightInPixels(leftHeightInPixels, topHeightInPixels,
                rightHeightInPixels, bottomHeightInPixels);
    }

    /**
     * Uses the same left, top, right, bottom order as the pixel variant; each value is handed to
     * the helper as given.
     */
    public void setShadowsHeightDimens(int leftDimenRes, int topDimenRes,
                                       int rightDimenRes, int bottomDimenRes) {
        shadowLayoutHelper.setShadowsHeightDimens(leftDimenRes, topDimenRes,
                rightDimenRes, bottomDimenRes);
    }

    public void setLeftShadowInPixels(int heightInPixels) {
        shadowLayoutHelper.setLeftShadowInPixels(heightInPixels);
    }

    public void setLeftShadowDimens(int dimenRes) {
        shadowLayoutHelper.setLeftShadowDimens(dimenRes);
    }

    public void setRightShadowInPixels(int heightInPixels) {
        shadowLayoutHelper.setRightShadowInPixels(heightInPixels);
    }

    public void setRightShadowDimens(int dimenRes) {
        shadowLayoutHelper.setRightShadowDimens(dimenRes);
    }

    public void setTopShadowInPixels(int heightInPixels) {
        shadowLayoutHelper.setTopShadowInPixels(heightInPixels);
    }

    public void setTopShadowDimens(int dimenRes) {
        shadowLayoutHelper.setTopShadowDimens(dimenRes);
    }

    public void setBottomShadowInPixels(int heightInPixels) {
        shadowLayoutHelper.setBottomShadowInPixels(heightInPixels);
    }

    public void setBottomShadowDimens(int dimenRes) {
        shadowLayoutHelper.setBottomShadowDimens(dimenRes);
    }
}
