/*
 * Draws inset edge shadows for a host view: the host passes its canvas to drawShadows, which
 * paints up to four gradient strips sized from the view's current width and height. The colour
 * stops in colors are shared by all four edges, and the heights come from the ShadowLayout
 * attributes or from the setters. Every setter ends in view.invalidate, and the per-edge and
 * resource variants all go through setShadowsHeightInPixels.
 */
package com.garmevex.libs.layouts.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garmevex.libs.layouts.R;

/**
 * Paints a shadow inside each edge of a view: a gradient from the start colour at the edge, through
 * the optional centre colour, to the end colour at the given height from the edge. A height of 0
 * paints nothing on that edge.
 */
public class ShadowLayoutHelper {

    private final View view;
    /**
     * One Paint is reused; drawShadow swaps its shader before each rectangle.
     */
    private final Paint paint = new Paint();

    /**
     * Two or three stops; with null positions LinearGradient spaces them evenly, so a centre
     * colour sits halfway across the strip.
     */
    private int[] colors;
    /**
     * Edge heights in pixels; all stay 0, drawing nothing, when the view is built without
     * attributes.
     */
    private int leftHeight;
    private int topHeight;
    private int rightHeight;
    private int bottomHeight;

    public ShadowLayoutHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // Defaults used when attrs is null or a colour attribute is missing.
        int startColor = ContextCompat.getColor(context, R.color.shadow_color_omega);
        int endColor = Color.TRANSPARENT;
        Integer centerColor = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
            startColor = typedArray.getColor(R.styleable.ShadowLayout_startColor, startColor);
            endColor = typedArray.getColor(R.styleable.ShadowLayout_endColor, endColor);
            // hasValue keeps an unset centre colour out of the stops, rather than adding the
            // fallback 0 as a third stop.
            if (typedArray.hasValue(R.styleable.ShadowLayout_centerColor)) {
                centerColor = typedArray.getColor(R.styleable.ShadowLayout_centerColor, 0);
            }
            leftHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowLayout_shadowLeftHeight, 0);
            topHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowLayout_shadowTopHeight, 0);
            rightHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowLayout_shadowRightHeight, 0);
            bottomHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowLayout_shadowBottomHeight, 0);
            typedArray.recycle();
        }
        colors = centerColor == null ? new int[]{startColor, endColor} : new int[]{startColor, centerColor, endColor};
    }

    public void drawShadows(Canvas canvas) {
        int width = view.getWidth();
        int height = view.getHeight();
        // E.g. leftHeight 12 on a 300 by 400 view fills 0,0 to 12,400 with the gradient from x 0
        // to x 12. Where strips meet at a corner they overlap, and the later draw lies on top.
        drawShadow(canvas, 0, 0, leftHeight, height, 0, 0, leftHeight, 0);
        drawShadow(canvas, 0, 0, width, topHeight, 0, 0, 0, topHeight);
        // Right and bottom gradients run from the far edge inwards: width 300 and rightHeight 10
        // give the strip 290 to 300 with the start colour at x 300.
        drawShadow(canvas, width - rightHeight, 0, width, height, width, 0, width - rightHeight, 0);
        drawShadow(canvas, 0, height - bottomHeight, width, height, 0, height, 0, height - bottomHeight);
    }

    /**
     * Fills the rectangle with the gradient running from (fromX, fromY) at the edge to (toX, toY).
     */
    private void drawShadow(Canvas canvas, int left, int top, int right, int bottom,
                            int fromX, int fromY, int toX, int toY) {
        // A height of 0 or less gives an empty or inverted rectangle, which is skipped.
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setShader(new LinearGradient(fromX, fromY, toX, toY, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public void setShadowColors(int startColor, int endColor) {
        colors = new int[]{startColor, endColor};
        // Redraws with the new stops; the heights are kept.
        view.invalidate();
    }

    public void setShadowColors(int startColor, int centerColor, int endColor) {
        colors = new int[]{startColor, centerColor, endColor};
        view.invalidate();
    }

    /**
     * Each single-edge setter passes the three other current heights through here, so one change
     * means one invalidate.
     */
    public void setShadowsHeightInPixels(int leftHeightInPixels, int topHeightInPixels,
                                         int rightHeightInPixels, int bottomHeightInPixels) {
        leftHeight = leftHeightInPixels;
        topHeight = topHeightInPixels;
        rightHeight = rightHeightInPixels;
        bottomHeight = bottomHeightInPixels;
        view.invalidate();
    }

    public void setShadowsHeightDimens(int leftDimenRes, int topDimenRes,
                                       int rightDimenRes, int bottomDimenRes) {
        setShadowsHeightInPixels(toPixels(leftDimenRes), toPixels(topDimenRes),
                toPixels(rightDimenRes), toPixels(bottomDimenRes));
    }

    public void setLeftShadowInPixels(int heightInPixels) {
        setShadowsHeightInPixels(heightInPixels, topHeight, rightHeight, bottomHeight);
    }

    public void setLeftShadowDimens(int dimenRes) {
        setLeftShadowInPixels(toPixels(dimenRes));
    }

    public void setRightShadowInPixels(int heightInPixels) {
        setShadowsHeightInPixels(leftHeight, topHeight, heightInPixels, bottomHeight);
    }

    public void setRightShadowDimens(int dimenRes) {
        setRightShadowInPixels(toPixels(dimenRes));
    }

    public void setTopShadowInPixels(int heightInPixels) {
        setShadowsHeightInPixels(leftHeight, heightInPixels, rightHeight, bottomHeight);
    }

    public void setTopShadowDimens(int dimenRes) {
        setTopShadowInPixels(toPixels(dimenRes));
    }

    public void setBottomShadowInPixels(int heightInPixels) {
        setShadowsHeightInPixels(leftHeight, topHeight, rightHeight, heightInPixels);
    }

    public void setBottomShadowDimens(int dimenRes) {
        setBottomShadowInPixels(toPixels(dimenRes));
    }

    /**
     * getDimensionPixelSize rounds the resource to whole pixels and gives at least 1 px for a
     * nonzero dimension.
     */
    private int toPixels(int dimenRes) {
        return view.getResources().getDimensionPixelSize(dimenRes);
    }
}
