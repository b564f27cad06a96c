/*
 * Names the SlidingTabLayout attribute array and the position of each attribute within it. A
 * caller passes styleables to obtainStyledAttributes, then reads each value from the returned
 * TypedArray at one of these positions.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import com.evmeto.xl.hd.R;

/**
 * The attributes SlidingTabLayout reads from its layout (declare-styleable SlidingTabLayout).
 */
final class SlidingTabStyleable {
    /**
     * The array whose order fixes every position below; the positions are valid only with a
     * TypedArray obtained from it.
     */
    static final int[] styleables = R.styleable.SlidingTabLayout;
    /**
     * A position within styleables, not an attribute resource id, as is every constant here.
     * TypedArray getters take it as their index argument.
     */
    static final int cornerBottomLeftAttr = R.styleable.SlidingTabLayout_tl_cornerBottomLeft;
    static final int cornerBottomRightAttr = R.styleable.SlidingTabLayout_tl_cornerBottomRight;
    static final int cornerRadiusAttr = R.styleable.SlidingTabLayout_tl_cornerRadius;
    static final int cornerTopLeftAttr = R.styleable.SlidingTabLayout_tl_cornerTopLeft;
    static final int cornerTopRightAttr = R.styleable.SlidingTabLayout_tl_cornerTopRight;
    static final int dividerColorAttr = R.styleable.SlidingTabLayout_tl_dividerColor;
    static final int dividerPaddingAttr = R.styleable.SlidingTabLayout_tl_dividerPadding;
    static final int dividerWidthAttr = R.styleable.SlidingTabLayout_tl_dividerWidth;
    static final int indicatorColorAttr = R.styleable.SlidingTabLayout_tl_indicatorColor;
    /**
     * For a position the layout leaves unset, the TypedArray getter returns the default value the
     * caller passes in. This holds for the indicator group and for every other constant.
     */
    static final int indicatorGravityAttr = R.styleable.SlidingTabLayout_tl_indicatorGravity;
    static final int indicatorHeightAttr = R.styleable.SlidingTabLayout_tl_indicatorHeight;
    static final int indicatorMarginBottomAttr = R.styleable.SlidingTabLayout_tl_indicatorMarginBottom;
    static final int indicatorMarginLeftAttr = R.styleable.SlidingTabLayout_tl_indicatorMarginLeft;
    static final int indicatorMarginRightAttr = R.styleable.SlidingTabLayout_tl_indicatorMarginRight;
    static final int indicatorMarginTopAttr = R.styleable.SlidingTabLayout_tl_indicatorMarginTop;
    static final int indicatorStyleAttr = R.styleable.SlidingTabLayout_tl_indicatorStyle;
    static final int indicatorWidthAttr = R.styleable.SlidingTabLayout_tl_indicatorWidth;
    static final int indicatorWidthEqualTitleAttr = R.styleable.SlidingTabLayout_tl_indicatorWidthEqualTitle;
    static final int selectedScaleAttr = R.styleable.SlidingTabLayout_tl_selectedScale;
    /**
     * Like each position here, it may be read only before the TypedArray it indexes is recycled.
     */
    static final int tabBackgroundAttr = R.styleable.SlidingTabLayout_tl_tabBackground;
    static final int tabFixedWidthAttr = R.styleable.SlidingTabLayout_tl_tabFixedWidth;
    static final int tabHeightAttr = R.styleable.SlidingTabLayout_tl_tabHeight;
    static final int tabMarginHorizontalAttr = R.styleable.SlidingTabLayout_tl_tabMarginHorizontal;
    static final int tabSelectedBackgroundAttr = R.styleable.SlidingTabLayout_tl_tabSelectedBackground;
    static final int tabSpaceEqualAttr = R.styleable.SlidingTabLayout_tl_tabSpaceEqual;
    static final int tabTextMarginAttr = R.styleable.SlidingTabLayout_tl_tabTextMargin;
    /**
     * The text group resolves to positions in the same array. Their values come out in whatever
     * form the caller's getter asks for, such as a color, a dimension or a boolean.
     */
    static final int textAllCapsAttr = R.styleable.SlidingTabLayout_tl_textAllCaps;
    static final int textBoldStyleAttr = R.styleable.SlidingTabLayout_tl_textBoldStyle;
    static final int textSelectColorAttr = R.styleable.SlidingTabLayout_tl_textSelectColor;
    static final int textSizeAttr = R.styleable.SlidingTabLayout_tl_textSize;
    static final int textUnselectColorAttr = R.styleable.SlidingTabLayout_tl_textUnselectColor;
    static final int titleGravityAttr = R.styleable.SlidingTabLayout_tl_titleGravity;
    /**
     * The underline group ends the list. Nothing here ties a position to a getter type, so the
     * caller decides how each value is read.
     */
    static final int underlineColorAttr = R.styleable.SlidingTabLayout_tl_underlineColor;
    static final int underlineGravityAttr = R.styleable.SlidingTabLayout_tl_underlineGravity;
    static final int underlineHeightAttr = R.styleable.SlidingTabLayout_tl_underlineHeight;
}
