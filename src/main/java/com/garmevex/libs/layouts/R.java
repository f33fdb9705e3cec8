package com.garmevex.libs.layouts;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int centerColor = 2130968757;
        public static final int endColor = 2130968907;
        public static final int layout_aspectRatio = 2130969059;
        public static final int layout_heightPercent = 2130969116;
        public static final int layout_marginBottomPercent = 2130969119;
        public static final int layout_marginEndPercent = 2130969120;
        public static final int layout_marginLeftPercent = 2130969121;
        public static final int layout_marginPercent = 2130969122;
        public static final int layout_marginRightPercent = 2130969123;
        public static final int layout_marginStartPercent = 2130969124;
        public static final int layout_marginTopPercent = 2130969125;
        public static final int layout_widthPercent = 2130969136;
        public static final int shadowBottomHeight = 2130969279;
        public static final int shadowLeftHeight = 2130969280;
        public static final int shadowRightHeight = 2130969281;
        public static final int shadowTopHeight = 2130969282;
        public static final int startColor = 2130969317;
    }

    public static final class color {
        private color() {
        }

        public static final int shadow_color_omega = 2131099981;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886123;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PercentLayout_Layout = {R.attr.layout_aspectRatio,
                R.attr.layout_heightPercent,
                R.attr.layout_marginBottomPercent,
                R.attr.layout_marginEndPercent,
                R.attr.layout_marginLeftPercent,
                R.attr.layout_marginPercent,
                R.attr.layout_marginRightPercent,
                R.attr.layout_marginStartPercent,
                R.attr.layout_marginTopPercent,
                R.attr.layout_widthPercent};

        public static final int PercentLayout_Layout_layout_aspectRatio = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 2;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 3;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 4;
        public static final int PercentLayout_Layout_layout_marginPercent = 5;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 8;
        public static final int PercentLayout_Layout_layout_widthPercent = 9;

        public static final int[] ShadowFrameLayout = {R.attr.centerColor,
                R.attr.endColor,
                R.attr.shadowBottomHeight,
                R.attr.shadowLeftHeight,
                R.attr.shadowRightHeight,
                R.attr.shadowTopHeight,
                R.attr.startColor};

        public static final int ShadowFrameLayout_centerColor = 0;
        public static final int ShadowFrameLayout_endColor = 1;
        public static final int ShadowFrameLayout_shadowBottomHeight = 2;
        public static final int ShadowFrameLayout_shadowLeftHeight = 3;
        public static final int ShadowFrameLayout_shadowRightHeight = 4;
        public static final int ShadowFrameLayout_shadowTopHeight = 5;
        public static final int ShadowFrameLayout_startColor = 6;

        public static final int[] ShadowLayout = {R.attr.centerColor,
                R.attr.endColor,
                R.attr.shadowBottomHeight,
                R.attr.shadowLeftHeight,
                R.attr.shadowRightHeight,
                R.attr.shadowTopHeight,
                R.attr.startColor};

        public static final int ShadowLayout_centerColor = 0;
        public static final int ShadowLayout_endColor = 1;
        public static final int ShadowLayout_shadowBottomHeight = 2;
        public static final int ShadowLayout_shadowLeftHeight = 3;
        public static final int ShadowLayout_shadowRightHeight = 4;
        public static final int ShadowLayout_shadowTopHeight = 5;
        public static final int ShadowLayout_startColor = 6;

        public static final int[] ShadowLinearLayout = {R.attr.centerColor,
                R.attr.endColor,
                R.attr.shadowBottomHeight,
                R.attr.shadowLeftHeight,
                R.attr.shadowRightHeight,
                R.attr.shadowTopHeight,
                R.attr.startColor};

        public static final int ShadowLinearLayout_centerColor = 0;
        public static final int ShadowLinearLayout_endColor = 1;
        public static final int ShadowLinearLayout_shadowBottomHeight = 2;
        public static final int ShadowLinearLayout_shadowLeftHeight = 3;
        public static final int ShadowLinearLayout_shadowRightHeight = 4;
        public static final int ShadowLinearLayout_shadowTopHeight = 5;
        public static final int ShadowLinearLayout_startColor = 6;

        public static final int[] ShadowRelativeLayout = {R.attr.centerColor,
                R.attr.endColor,
                R.attr.shadowBottomHeight,
                R.attr.shadowLeftHeight,
                R.attr.shadowRightHeight,
                R.attr.shadowTopHeight,
                R.attr.startColor};

        public static final int ShadowRelativeLayout_centerColor = 0;
        public static final int ShadowRelativeLayout_endColor = 1;
        public static final int ShadowRelativeLayout_shadowBottomHeight = 2;
        public static final int ShadowRelativeLayout_shadowLeftHeight = 3;
        public static final int ShadowRelativeLayout_shadowRightHeight = 4;
        public static final int ShadowRelativeLayout_shadowTopHeight = 5;
        public static final int ShadowRelativeLayout_startColor = 6;

    }
}
