/*
 * Chooses orientation on every measure pass: sums horizontal padding and each child's
 * unconstrained width, switches to vertical when the total reaches the offered width and back to
 * horizontal when below it, then lets LinearLayoutCompat measure with that orientation.
 */
package com.garmevex.libs.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

public class AutoOrientationLinearLayout extends LinearLayoutCompat {

    public AutoOrientationLinearLayout(Context context) {
        super(context);
    }

    public AutoOrientationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoOrientationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidth = 0;
        childWidth += getPaddingLeft();
        childWidth += getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Unspecified specs give each child's natural width, so the sum is the width needed on
            // one row.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childWidth += child.getMeasuredWidth();
        }
        if (getOrientation() == HORIZONTAL) {
            // E.g. padding 16 plus children 100 and 84 totals 200; an offered width of 200 flips
            // to vertical.
            if (childWidth >= MeasureSpec.getSize(widthMeasureSpec)) {
                setOrientation(VERTICAL);
            }
        } else {
            if (childWidth < MeasureSpec.getSize(widthMeasureSpec)) {
                setOrientation(HORIZONTAL);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
