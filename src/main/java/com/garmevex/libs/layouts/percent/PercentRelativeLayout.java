/*
 * Lets each child give its size and margins as fractions, turning them into pixels only while
 * RelativeLayout measures. onMeasure passes the space left after padding to apply on every child
 * that carries this layout's LayoutParams, runs RelativeLayout's measure with those pixel values,
 * then calls restore on the same children. Each LayoutParams reads its fractions once, when it is
 * built from attributes, and keeps the child's own values in saved between apply and restore, so
 * the two calls go in pairs and in that order.
 */
package com.garmevex.libs.layouts.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmevex.libs.layouts.R;

/**
 * A RelativeLayout whose children may give their size and margins as fractions of this layout's
 * size (less padding): widths and horizontal margins of its width, heights and vertical margins of
 * its height. With only one of the two sizes given, layout_aspectRatio (width / height) gives the
 * other. The percent values replace the child's own ones while it is measured; they are restored
 * right after.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this subclass, so their percent attributes are read; a
        // child added in code with plain RelativeLayout params is measured with its own values.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is taken whatever its mode; e.g. a 1080 px spec with 40 px padding on
        // each side leaves 1000 px for the fractions.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            // Children with other LayoutParams types are skipped here and in the restore loop.
            if (params instanceof LayoutParams) {
                ((LayoutParams) params).apply(width, height);
            }
        }
        // RelativeLayout measures the children while they hold the pixel values; apply before and
        // restore after bracket exactly this call.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            if (params instanceof LayoutParams) {
                ((LayoutParams) params).restore();
            }
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        private static final float NONE = -1f;

        /**
         * Indexed by the PercentLayout_Layout styleable; NONE where the attribute is not set.
         */
        private final float[] percents = new float[R.styleable.PercentLayout_Layout.length];
        /**
         * The child's own width, height, left, top, right, bottom, start and end margins, in that
         * order, kept by apply for restore.
         */
        private final int[] saved = new int[8];

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
            for (int i = 0; i < percents.length; i++) {
                // getFraction with both bases 1 returns the fraction itself, so 50% is read as
                // 0.5; an absent attribute yields NONE.
                percents[i] = typedArray.getFraction(i, 1, 1, NONE);
            }
            typedArray.recycle();
        }

        private float percent(int index) {
            float value = percents[index];
            // A margin side without its own fraction falls back to layout_marginPercent, which may
            // itself be NONE.
            return value != NONE ? value : percents[R.styleable.PercentLayout_Layout_layout_marginPercent];
        }

        void apply(int parentWidth, int parentHeight) {
            // Saving happens on every call, so whatever the child holds before apply is what
            // restore puts back.
            saved[0] = width;
            saved[1] = height;
            saved[2] = leftMargin;
            saved[3] = topMargin;
            saved[4] = rightMargin;
            saved[5] = bottomMargin;
            saved[6] = getMarginStart();
            saved[7] = getMarginEnd();
            float widthPercent = percents[R.styleable.PercentLayout_Layout_layout_widthPercent];
            float heightPercent = percents[R.styleable.PercentLayout_Layout_layout_heightPercent];
            float aspectRatio = percents[R.styleable.PercentLayout_Layout_layout_aspectRatio];
            if (widthPercent != NONE) {
                width = Math.round(parentWidth * widthPercent);
            }
            if (heightPercent != NONE) {
                height = Math.round(parentHeight * heightPercent);
            }
            // A ratio of 0 or less, NONE included, is ignored, and it only fills in a side that
            // has no fraction. E.g. width 0.5 of 1000 px is 500, and a ratio of 1.5 gives height
            // round(500 / 1.5) = 333.
            if (aspectRatio > 0) {
                if (widthPercent != NONE && heightPercent == NONE) {
                    height = Math.round(width / aspectRatio);
                } else if (heightPercent != NONE && widthPercent == NONE) {
                    width = Math.round(height * aspectRatio);
                }
            }
            float left = percent(R.styleable.PercentLayout_Layout_layout_marginLeftPercent);
            float top = percent(R.styleable.PercentLayout_Layout_layout_marginTopPercent);
            float right = percent(R.styleable.PercentLayout_Layout_layout_marginRightPercent);
            float bottom = percent(R.styleable.PercentLayout_Layout_layout_marginBottomPercent);
            float start = percent(R.styleable.PercentLayout_Layout_layout_marginStartPercent);
            float end = percent(R.styleable.PercentLayout_Layout_layout_marginEndPercent);
            // E.g. layout_marginPercent 0.05 alone in a 1000 by 600 px space gives left, right,
            // start and end 50 px and top and bottom 30 px.
            if (left != NONE) {
                leftMargin = Math.round(parentWidth * left);
            }
            if (top != NONE) {
                topMargin = Math.round(parentHeight * top);
            }
            if (right != NONE) {
                rightMargin = Math.round(parentWidth * right);
            }
            if (bottom != NONE) {
                bottomMargin = Math.round(parentHeight * bottom);
            }
            if (start != NONE) {
                setMarginStart(Math.round(parentWidth * start));
            }
            if (end != NONE) {
                setMarginEnd(Math.round(parentWidth * end));
            }
        }

        void restore() {
            width = saved[0];
            height = saved[1];
            leftMargin = saved[2];
            topMargin = saved[3];
            rightMargin = saved[4];
            bottomMargin = saved[5];
            // Start and end margins are only set back when apply set them, so a child with no
            // start or end fraction never has setMarginStart or setMarginEnd called on it.
            if (percent(R.styleable.PercentLayout_Layout_layout_marginStartPercent) != NONE) {
                setMarginStart(saved[6]);
            }
            if (percent(R.styleable.PercentLayout_Layout_layout_marginEndPercent) != NONE) {
                setMarginEnd(saved[7]);
            }
        }
    }
}
