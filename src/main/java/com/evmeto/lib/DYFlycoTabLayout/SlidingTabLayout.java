/*
 * A horizontally scrolling tab strip bound to a ViewPager: setViewPager registers it as the page
 * listener, and populateTabs inflates one tab view per page title into an inner LinearLayout.
 * Pager scroll callbacks record the pair of tabs being moved between and the offset, which
 * updateIndicatorRect interpolates into indicatorRect; onDraw then paints dividers, an underline
 * and a triangle, block or bar indicator from that rect. When selectedScale is above 1,
 * ObjectAnimators grow the selected tab and shrink the previous one, blend text color or alpha,
 * and slide later tabs by the extra width. When a grow animation ends, a TabAnimationListener
 * posts a final restyle, rescale and indicator placement. Styling comes from XML attributes read
 * once in the constructor.
 */
package com.evmeto.lib.DYFlycoTabLayout;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evmeto.lib.DYFlycoTabLayout.listener.OnItemClickListener;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 指示器支持固定宽度和宽度跟字体长度一致
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Kept for inflating tab views and for the density lookups in dpToPx and spToPx.
     */
    private Context context;
    private ViewPager viewPager;
    /**
     * When non-null, populateTabs takes the tab count and titles from this list instead of the
     * pager adapter.
     */
    private ArrayList<String> titles;
    /**
     * Sole child of the scroll view; holds one tab view per page, so child indices equal pager
     * positions.
     */
    protected LinearLayout tabsContainer;
    /**
     * Set by populateTabs; the drawing, styling and scroll loops assume it equals the container's
     * child count.
     */
    protected int tabCount;

    /**
     * Overwritten by onPageScrolled with the pager's left-hand page position, so during a drag it
     * can differ from the selected page; it is saved and restored with the view state.
     */
    private int currentTab;
    /**
     * Raw offset from the latest onPageScrolled; updateIndicatorRect uses it only when
     * lastPositionOffset is 0.
     */
    private float positionOffset;

    private int tabHeight;
    protected float tabTextSize;
    /**
     * Applied as both the left and right margin of every tab; zeroed when tabSpaceEqual is set,
     * and zeroed by populateTabs when backgrounds are used without scaling.
     */
    protected float tabMarginHorizontal;
    /** the textView margin */
    protected int tabTextMargin;
    /**
     * Scale of the selected tab; loadAttributes defaults it to 1.001f, and values at or below 1.0
     * stop every scale animation from running.
     */
    protected float selectedScale;
    /**
     * Last x passed to scrollTo, so scrollToCurrentTab skips repeated scrolls to the same place.
     */
    private int lastScrollX;
    /**
     * Drawable resource ids read with -1 as the fallback; callers use them only when they are
     * greater than 0.
     */
    protected int tabBackground;
    protected int tabSelectedBackground;
    /**
     * When true, tabs share the width by weight 1, and loadAttributes moves the horizontal margin
     * into fixedTabPadding.
     */
    protected boolean tabSpaceEqual;
    /**
     * When greater than 0, createTabLayoutParams uses this exact width for every tab, overriding
     * equal spacing.
     */
    protected float tabFixedWidth;

    /**
     * For the block style a negative height is replaced in onDraw by the view height minus the top
     * and bottom margins.
     */
    private float indicatorHeight;
    /**
     * When 0 or more, the indicator keeps this fixed width centred on the tab; when negative it
     * follows the interpolated tab edges.
     */
    private float indicatorWidth;
    private float indicatorMarginLeft;
    private float indicatorMarginTop;
    private float indicatorMarginRight;
    private float indicatorMarginBottom;
    /**
     * The block style clamps this to half the indicator height when it is negative or larger than
     * that half.
     */
    private float cornerRadius;
    /**
     * Per-corner radii with -1 meaning unset; if any one is above -1, all four are passed to
     * setCornerRadii in place of cornerRadius.
     */
    private float cornerTopLeft;
    private float cornerTopRight;
    private float cornerBottomRight;
    private float cornerBottomLeft;
    private int indicatorColor;
    private int indicatorGravity;
    /**
     * One of STYLE_DEFAULT, STYLE_TRIANGLE or STYLE_BLOCK; onDraw draws any other value as the
     * default bar.
     */
    private int indicatorStyle;
    /**
     * Only honoured by the default style: the indicator edges are pulled in to the measured width
     * of the title text.
     */
    private boolean indicatorWidthEqualTitle;
    /**
     * When true, a tab click jumps to the page without the pager's smooth scroll.
     */
    private boolean instantPageSwitch;

    private float underlineHeight;
    private int underlineColor;
    private int underlineGravity;

    //tab分割线
    private float dividerWidth;
    /**
     * Inset from the top and bottom of the view for each divider line.
     */
    private float dividerPadding;
    private int dividerColor;

    private int textSelectColor;
    private int textUnselectColor;
    /**
     * When true, titles are parsed with Html.fromHtml before they are shown.
     */
    private boolean textUseHtml = true;
    /**
     * 0 means never fake-bold, 1 means bold only on the selected tab, 2 means bold on every tab.
     */
    private int textBoldStyle;
    private boolean textAllCaps;
    /**
     * Gravity.BOTTOM selects the tabLayoutStyleResId layout; any other value selects
     * tabTextStyleResId.
     */
    private int titleGravity;
    /**
     * The click handler ignores every click while this is false.
     */
    private boolean tabClickEnabled = true;

    /**
     * Receives the horizontal margin when tabSpaceEqual is set; it is then used as tab padding
     * under wrap-content width and by updateTabBackground.
     */
    private float fixedTabPadding;

    /**
     * Only left and right are used; they are in tabsContainer coordinates and onDraw adds the left
     * padding.
     */
    private Rect indicatorRect = new Rect();
    /**
     * Interpolated tab edges without the text inset or fixed-width adjustments; scrollToCurrentTab
     * centres on its width.
     */
    private Rect tabRect = new Rect();

    /**
     * Shared by the block and default styles; its bounds, color and radii are reset on every draw.
     */
    private GradientDrawable indicatorDrawable = new GradientDrawable();

    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path trianglePath = new Path();
    /**
     * Used only to measure title width for the wrap-to-text indicator.
     */
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener tabSelectListener;
    private OnItemClickListener tabClickListener;
    public float pivotOffsetDp = 15f;//动画需要放大的基准点和文字底部的距离（dp）
    public long animationDuration = 200;//动画执行时长（毫秒）
    /**
     * Half of the spare width between a tab and its text, interpolated between the two tabs during
     * a scroll.
     */
    private float textInset;
    /**
     * Horizontal shift of the container when the scaled last tab is selected; updateScaledTabs
     * treats 0 as not yet measured, and the shrink animation scales the shift back to 0.
     */
    private float scrollOffsetX = 0;
    /**
     * Set when a transition to the last tab ends; updateIndicatorRect then moves the rect once by
     * the container translation and clears it, and a touch also clears it.
     */
    private boolean forceDrawIndicator = false;
    /**
     * Cached result of measureTabsWidth; -1 means not measured yet.
     */
    private float totalTabsWidth = -1;
    /**
     * Widest of the non-last tabs seen by measureTabsWidth; updateLastTabPadding uses it to size
     * the extra right padding.
     */
    private int maxTabWidth = 0;
    private boolean wrapContentWidth = false;
    /**
     * The pair of tabs the indicator interpolates between during a pager scroll; scrollRightTab
     * never goes past the last tab.
     */
    int scrollLeftTab;
    int scrollRightTab;
    /**
     * True at the start of a drag and at idle, so the next nonzero offset recomputes the tab pair.
     */
    boolean scrollStarted = true;
    /**
     * Last nonzero offset, reset to 0 at idle; updateIndicatorRect prefers it over positionOffset,
     * so the final nonzero offset still drives the indicator until the pager settles.
     */
    float lastPositionOffset = 0;
    /**
     * Change in offset pixels since the previous callback; a negative value with an unchanged
     * position moves the pair one tab left.
     */
    int scrollDirection = 0;
    int lastScrollPixel = 0;
    int scrollState = 0;
    ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    /**
     * Position from the last onPageSelected, -1 before any; tells populateTabs whether to run the
     * first transition.
     */
    private int lastTab = -1;
    /**
     * Kept so a new grow or shrink cancels the previous one of the same kind before starting.
     */
    ObjectAnimator selectAnimator;
    ObjectAnimator unselectAnimator;
    /**
     * Scaling counts as on only above 1.0 and not at 1.001f, the default loadAttributes uses when
     * no scale is set.
     */
    private boolean isScaleEnabled() {
        return selectedScale > 1.0f && selectedScale != 1.001f;
    }

    /**
     * Requires both the flag and a WRAP_CONTENT layout width; it is false while no layout params
     * are attached.
     */
    private boolean isWrapContentWidth() {
        boolean hasWrap = wrapContentWidth;
        if (hasWrap) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            hasWrap = lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return hasWrap;
    }

    /**
     * When the row with the scaled last tab is wider than the view, raises right padding to
     * maxTabWidth * (selectedScale - 1) so the enlarged tab can scroll into view; with 200 px and
     * scale 1.2 that is 40 px. measureTabsWidth must run first because it fills maxTabWidth.
     */
    private void updateLastTabPadding() {
        View lastTab = tabsContainer.getChildAt(tabCount - 1);
        if (lastTab != null) {
            float tabsWidth = measureTabsWidth(lastTab);
            int extraWidth = (int) ((maxTabWidth * (selectedScale - 1.0f)));
            if (tabsWidth > getMeasuredWidth() && getPaddingRight() < extraWidth) {
                setPadding(getPaddingLeft(), getPaddingTop(), extraWidth, getPaddingBottom());
            }
        }
    }

    /**
     * Scrolls so the interpolated tab sits at the view's horizontal centre; called on every
     * onPageScrolled.
     */
    private void scrollToCurrentTab() {
        if (tabCount <= 0) {
            return;
        }
        int curTabCount = tabCount;
        // When resting on the last tab with the pair also ending there, nothing scrolls and the
        // one-time indicator shift is cancelled.
        if (scrollDirection == 0 && currentTab == curTabCount - 1 && scrollRightTab == curTabCount - 1) {
            forceDrawIndicator = false;
            return;
        }
        float mTabMargin = tabMarginHorizontal;
        // The distance moved across the left tab, counting both of its margins: a width of 100,
        // margin of 20 and offset of 0.5 give 70.
        int offset = (int) (lastPositionOffset * (tabsContainer.getChildAt(scrollLeftTab).getWidth() + mTabMargin * 2));
        int newScrollX = (int) ((tabsContainer.getChildAt(scrollLeftTab).getLeft() - mTabMargin + offset));
        if (scrollLeftTab >= 0 || offset > 0) {
            int w = getWidth();
            // Subtracting half the view width, less the left padding, puts the tab's left edge at
            // the centre; adding half the tab width then centres the tab, so a 400 px view, 0
            // padding and 100 px tab subtract 200 and add back 50.
            newScrollX = newScrollX - (w / 2 - getPaddingLeft());
            // Refreshes tabRect, whose width is used on the next line.
            updateIndicatorRect();
            newScrollX += (tabRect.right - tabRect.left) / 2;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Restyles the tabs as if currentTab were selected.
     */
    private void refreshTabTextStyles() {
        applyTabTextStyles(currentTab);
    }

    /**
     * Paints under the children, because the tab views are drawn after onDraw; indicator,
     * underline and divider x values add the left padding, since the container is laid out inside
     * it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount <= 0) return;

        int height = getHeight();
        if (dividerWidth > 0) {
            dividerPaint.setStrokeWidth(dividerWidth);
            dividerPaint.setColor(dividerColor);
            int dividerPaddingRight = getPaddingLeft();
            // Draws tabCount - 1 lines, one at the right edge of every tab except the last.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight() + dividerPaddingRight, dividerPadding, tab.getRight() + dividerPaddingRight, height - dividerPadding, dividerPaint);
            }
        }
        // draw underline
        if (underlineHeight > 0) {
            int paddingRight = getPaddingLeft();
            underlinePaint.setColor(underlineColor);
            // The underline spans the full container width, at the bottom or at the top of the
            // view.
            if (underlineGravity == Gravity.BOTTOM) {
                canvas.drawRect(paddingRight, height - underlineHeight, tabsContainer.getWidth() + paddingRight, height, underlinePaint);
            } else {
                canvas.drawRect(paddingRight, 0, tabsContainer.getWidth() + paddingRight, underlineHeight, underlinePaint);
            }
        }

        // draw indicator line
        updateIndicatorRect();
        // Triangle with its base on the bottom edge and its apex at the middle of indicatorRect,
        // indicatorHeight above it; left 100 and right 140 give an apex at x 120 plus padding.
        if (indicatorStyle == STYLE_TRIANGLE) {
            if (indicatorHeight > 0) {
                trianglePaint.setColor(indicatorColor);
                trianglePath.reset();
                int paddingRight = getPaddingLeft();
                trianglePath.moveTo(indicatorRect.left + paddingRight, height);
                trianglePath.lineTo(((indicatorRect.left / 2) + paddingRight) + (indicatorRect.right / 2), height - indicatorHeight);
                trianglePath.lineTo(indicatorRect.right + paddingRight, height);
                trianglePath.close();
                canvas.drawPath(trianglePath, trianglePaint);
            }
        } else if (indicatorStyle == STYLE_BLOCK) {
            // A negative height fills the gap between the vertical margins and is written back, so
            // a 48 px view with 7 px margins fixes it at 34.
            if (indicatorHeight < 0) {
                indicatorHeight = height - indicatorMarginTop - indicatorMarginBottom;
            }

            if (indicatorHeight > 0) {
                // A radius that is negative or too large becomes half the height, giving fully
                // rounded ends: 17 for a height of 34.
                if (cornerRadius < 0 || cornerRadius > indicatorHeight / 2) {
                    cornerRadius = indicatorHeight / 2;
                }

                indicatorDrawable.setColor(indicatorColor);
                int paddingRight = getPaddingLeft();
                indicatorDrawable.setBounds(((int) indicatorMarginLeft + paddingRight + indicatorRect.left), (int) indicatorMarginTop,
                        (int) (indicatorRect.right + paddingRight - indicatorMarginRight), (int) (indicatorMarginTop + indicatorHeight));
                // Once any per-corner value is set, all four are used, including any left at -1.
                if (cornerTopLeft > -1 || cornerTopRight > -1 || cornerBottomRight > -1 || cornerBottomLeft > -1) {
                    indicatorDrawable.setCornerRadii(new float[]{cornerTopLeft, cornerTopLeft,
                            cornerTopRight, cornerTopRight,
                            cornerBottomRight, cornerBottomRight,
                            cornerBottomLeft, cornerBottomLeft});
                } else {
                    indicatorDrawable.setCornerRadius(cornerRadius);
                }
                indicatorDrawable.draw(canvas);
            }
        } else {//draw defaultIndicator
            if (indicatorHeight > 0) {
                indicatorDrawable.setColor(indicatorColor);
                int paddingRight = getPaddingLeft();
                // A bar at the bottom, measured up from indicatorMarginBottom, or else at the top,
                // measured down from indicatorMarginTop.
                if (indicatorGravity == Gravity.BOTTOM) {
                    indicatorDrawable.setBounds(((int) indicatorMarginLeft + paddingRight + indicatorRect.left),
                            height - (int) indicatorHeight - (int) indicatorMarginBottom,
                            indicatorRect.right + paddingRight - (int) indicatorMarginRight,
                            height - (int) indicatorMarginBottom);
                } else {
                    indicatorDrawable.setBounds(((int) indicatorMarginLeft + paddingRight + indicatorRect.left),
                            (int) indicatorMarginTop,
                            indicatorRect.right + paddingRight - (int) indicatorMarginRight,
                            (int) indicatorMarginTop + (int) indicatorHeight);
                }
                if (cornerTopLeft > -1 || cornerTopRight > -1 || cornerBottomRight > -1 || cornerBottomLeft > -1) {
                    indicatorDrawable.setCornerRadii(new float[]{cornerTopLeft, cornerTopLeft,
                            cornerTopRight, cornerTopRight,
                            cornerBottomRight, cornerBottomRight,
                            cornerBottomLeft, cornerBottomLeft});
                } else {
                    indicatorDrawable.setCornerRadius(cornerRadius);
                }
                indicatorDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Reads the Bundle written by onSaveInstanceState, then hands the wrapped parent state to
        // super.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            // Restyling and scrolling need existing tab views; with none yet, populateTabs later
            // starts from the restored currentTab.
            if (currentTab != 0 && tabsContainer.getChildCount() > 0) {
                updateTabSelection(currentTab);
                scrollToCurrentTab();
            }
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent state together with currentTab under the keys onRestoreInstanceState
        // reads.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any touch cancels the pending one-time indicator shift queued by a transition to the
        // last tab.
        forceDrawIndicator = false;
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // For non-touch scrolls, the vertical delta is dropped when scrollY is below 0 while
        // moving left or past the height while moving right.
        if (!isTouchEvent && (scrollY < 0 && deltaX < 0 || scrollY > getHeight() && deltaX > 0)) {
            deltaY = 0;
        }
        // Passes half the vertical delta, rounded up for positive values (5 becomes 3), and
        // triples the horizontal overscroll allowance.
        return super.overScrollBy(deltaX, (deltaY + 1) / 2, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX * 3, maxOverScrollY, isTouchEvent);
    }

    public SlidingTabLayout(Context context) {
        this(context, null, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new SparseArray<>();
        // Fill-viewport stretches the container when it is narrower than the view; drawing is
        // enabled so onDraw runs for this ViewGroup, and clipping is off so scaled tabs may extend
        // past their bounds and the padding.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;
        tabsContainer = new LinearLayout(context);
        FrameLayout.LayoutParams frameParam = generateDefaultLayoutParams();
        // A wrap-content container can grow wider than the view, which is what makes the strip
        // scrollable.
        frameParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(tabsContainer, frameParam);

        // Must run before any code reads the style fields.
        loadAttributes(context, attrs);

        String heightAttr = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");

        if (heightAttr != null && !heightAttr.equals("-1") && !heightAttr.equals("-2")) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
            int height = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            a.recycle();
        }

        // Queues placement of the indicator under tab 0; with no tabs yet, the runnable's failure
        // is caught.
        postIndicatorUpdate(0);
    }

    /**
     * Shrinks a tab from selectedScale back to 1 while blending its text from the selected to the
     * unselected color, or, if it has no TextView, fading alpha from 1 to 0.5.
     */
    private void animateTabScaleDown(final int position) {

        if (selectedScale <= 1.0f || tabsContainer == null || tabsContainer.getChildCount() == 0) {
            return;
        }


        final View tab = tabsContainer.getChildAt(position);
        if(tab==null) {
            return;
        }

        if (unselectAnimator != null) {
            unselectAnimator.cancel();
        }
        unselectAnimator = ObjectAnimator.ofFloat(tab, "", selectedScale, 1.0f).setDuration(animationDuration);
        unselectAnimator.start();

        unselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float scaleValue = (float) animation.getAnimatedValue();
                View view = tab.findViewById(TabLayoutIds.tabLayoutResId);
                if(view instanceof TextView){
                    TextView textView = (TextView) view;
                    // Blend fraction (scale - 1) / (selectedScale - 1) runs from 1 to 0; with
                    // selectedScale 1.2 and value 1.1 it is 0.5.
                    textView.setTextColor((Integer) colorEvaluator.evaluate((scaleValue - 1.0f) / (selectedScale - 1.0f), textUnselectColor, textSelectColor));
                }else {
                    float beforeAlpha = 1.0f;
                    float currentAlpha = (beforeAlpha - (selectedScale - scaleValue) * (0.5f  / (selectedScale - 1.0f)));
                    tab.setAlpha(currentAlpha);
                }
                scaleTab(scaleValue, tab);
                // For the last tab, the container shift is scaled down with the same fraction,
                // returning it from -scrollOffsetX to 0.
                if (position == tabCount - 1 && tabsContainer.getChildAt(position) != null) {
                    float v = (scaleValue - 1.0f) / (selectedScale - 1.0f);
                    float translateX = -(scrollOffsetX * v);
                    tabsContainer.setTranslationX(translateX);
                }

            }
        });


    }


    /**
     * Mirror of animateTabScaleDown: grows the tab from 1 to selectedScale, blending color toward
     * the selected color or raising alpha from 0.5 to 1, and on end a TabAnimationListener
     * finalises the layout.
     */
    private void animateTabScaleUp(final int position) {

        if (selectedScale <= 1.0f || tabsContainer == null || tabsContainer.getChildCount() == 0) {
            return;
        }

        final View tab = tabsContainer.getChildAt(position);
        if(tab==null) {
            return;
        }


        if (selectAnimator != null) {
            selectAnimator.cancel();
        }
        selectAnimator = ObjectAnimator.ofFloat(tab, "", 1.0f, selectedScale).setDuration(animationDuration);
        selectAnimator.start();



        selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float scaleValue = (float) animation.getAnimatedValue();
                View view = tab.findViewById(TabLayoutIds.tabLayoutResId);
                if(view instanceof TextView){
                    TextView textView = (TextView) view;
                    textView.setTextColor((Integer) colorEvaluator.evaluate((scaleValue - 1.0f) / (selectedScale - 1.0f), textUnselectColor, textSelectColor));
                }else {
                    float beforeAlpha = 0.5f;
                    float currentAlpha = (beforeAlpha + (scaleValue - 1.0f) * (0.5f  / (selectedScale - 1.0f)));
                    tab.setAlpha(currentAlpha);
                }
                scaleTab(scaleValue, tab);
            }
        });
        selectAnimator.addListener(new TabAnimationListener(this, position));
    }

    /**
     * For every tab with a title TextView, sets color, size, caps and boldness as if newPosition
     * were selected; backgrounds change only when a selected background resource is set.
     */
    final void applyTabTextStyles(int newPosition) {


        for (int i = 0; i < tabCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            TextView textView = tabView.findViewById(TabLayoutIds.tabLayoutResId);


            if (textView != null) {

                if (tabSelectedBackground > 0) {
                    updateTabBackground(tabView, textView, newPosition == i);
                }

                textView.setTextColor(i == newPosition ? textSelectColor : textUnselectColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                if (textAllCaps) {
                    // Upper-cases the current text and parses it again as HTML, so this runs on
                    // every call.
                    textView.setText(Html.fromHtml(textView.getText().toString().toUpperCase()));
                }
                if (textBoldStyle == 2) {
                    textView.getPaint().setFakeBoldText(true);
                } else if (textBoldStyle == 0) {
                    textView.getPaint().setFakeBoldText(false);
                } else if (textBoldStyle == 1) {
                    textView.getPaint().setFakeBoldText(i == newPosition);
                }

            }
        }

    }


    /**
     * Rebuilds every tab view from scratch; with titles null it needs a pager with an adapter, so
     * setViewPager calls it.
     */
    public void populateTabs() {
        tabsContainer.removeAllViews();
        tabCount = (titles == null ? viewPager.getAdapter().getCount() : titles.size());
        View tabView;
        // Captured before the loop because the loop may zero tabMarginHorizontal after the first
        // tab.
        final float baseMargin = tabMarginHorizontal;
        for (int i = 0; i < tabCount; i++) {

            tabView = View.inflate(context, getTabLayoutId(), null);

            if (tabSelectedBackground > 0 || tabBackground > 0) {
                View tv = tabView.findViewById(TabLayoutIds.tabLayoutResId);
                if (tv != null) {
                    // Without scaling, the title gets the view's padding on each side, or the
                    // captured margin (12dp when that margin is 0), and the tab margin is dropped
                    // so the background covers the gap.
                    if (selectedScale == 1.0f || selectedScale == 1.001f) {
                        int basePadding = baseMargin == 0 ? dpToPx(12) : (int) baseMargin;
                        int paddingHorizontal = getPaddingLeft() == 0 ? basePadding : getPaddingLeft();
                        int paddingVertical = getPaddingTop();
                        int paddingRight = getPaddingRight() == 0 ? basePadding : getPaddingRight();
                        int paddingBottom = getPaddingBottom();
                        tv.setPadding(paddingHorizontal, paddingVertical, paddingRight, paddingBottom);
                        tabMarginHorizontal = 0;
                    }else {
                        // With scaling, an unset left or right view padding falls back to 12dp.
                        int paddingHorizontal = getPaddingLeft() == 0 ? dpToPx(12) : getPaddingLeft();
                        int paddingVertical = getPaddingTop();
                        int paddingRight = getPaddingRight() == 0 ? dpToPx(12) : getPaddingRight();
                        int paddingBottom = getPaddingBottom();
                        tv.setPadding((int) paddingHorizontal, paddingVertical, paddingRight, paddingBottom);
                    }
                }
            }
            CharSequence title = titles == null ? viewPager.getAdapter().getPageTitle(i) : titles.get(i);
            addTab(i, title == null ? null : title.toString(), tabView);
        }
        // After all tabs are added: fix right padding, restyle, grow the current tab, and on the
        // first build run the initial transition and place the indicator.
        updateLastTabPadding();
        refreshTabTextStyles();
        animateTabScaleUp(currentTab);
        if(lastTab == -1){
            animateTabTransition(-1, currentTab);
            postIndicatorUpdate(currentTab);
        }


    }

    /**
     * 重置所有tabs和tabsContainer的Translation和scale属性
     */
    final void updateScaledTabs(int position) {
        // Snaps the layout to its final state after a grow: the chosen tab at selectedScale, the
        // rest at 1, and every later tab shifted by the chosen tab's extra width, 20 px for a 100
        // px tab at 1.2; tabs at or before the position keep their translation.
        final View newTab = tabsContainer.getChildAt(position);

        if (newTab == null) {
            return;
        }

        for (int i = 0; i < tabsContainer.getChildCount(); i++) {

            final View tabView = tabsContainer.getChildAt(i);
            if(tabView == null) {
                continue;
            }

            if (i == position) {
                //选中的tab进行等比例放大
                scaleTab(selectedScale, tabView);
            } else {//未选中的tab恢复正常比例
                scaleTab(1.0f, tabView);
            }

            if (i > position) {
                final float newTranslate = newTab.getMeasuredWidth() * (selectedScale - 1.0f);
                tabView.setTranslationX(newTranslate);
            }

            // With the last tab selected, scaling on and unequal spacing, an overflowing row
            // shifts the whole container by scrollOffsetX, which is measured only while it is 0.
            if (position == tabCount - 1 && !tabSpaceEqual && isScaleEnabled()) {
                if (totalTabsWidth < 0) {
                    totalTabsWidth = measureTabsWidth(tabView);
                }
                if (totalTabsWidth + tabMarginHorizontal > getMeasuredWidth()) {
                    if (scrollOffsetX == 0) {
                        Rect previousLocalRect = new Rect();
                        tabView.getDrawingRect(previousLocalRect);
                        final int right = previousLocalRect.right;
                        Rect localRect = new Rect();
                        tabView.getLocalVisibleRect(localRect);
                        // The difference between the tab's visible right edge and the right edge
                        // of its full drawing rect.
                        scrollOffsetX = localRect.right - right;
                    }
                    tabsContainer.setTranslationX((int) -scrollOffsetX);
                }
            }

        }
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Defaults depend on the indicator style: triangle gets a 4dp height and 10dp width, block
        // gets height -1 to fill and 7dp top and bottom margins, and the default bar gets 2dp
        // height and width -1 to follow the tab.
        TypedArray a = context.obtainStyledAttributes(attrs, SlidingTabStyleable.styleables);
        tabBackground = a.getResourceId(SlidingTabStyleable.tabBackgroundAttr, -1);
        tabSelectedBackground = a.getResourceId(SlidingTabStyleable.tabSelectedBackgroundAttr, -1);
        tabTextMargin = a.getDimensionPixelOffset(SlidingTabStyleable.tabTextMarginAttr, 0);
        tabHeight = a.getDimensionPixelOffset(SlidingTabStyleable.tabHeightAttr, 0);

        indicatorStyle = a.getInt(SlidingTabStyleable.indicatorStyleAttr, STYLE_DEFAULT);
        indicatorColor = a.getColor(SlidingTabStyleable.indicatorColorAttr, Color.parseColor(indicatorStyle == STYLE_BLOCK ? "#4B6A87" : "#ffffff"));
        indicatorHeight = a.getDimension(SlidingTabStyleable.indicatorHeightAttr,
                dpToPx(indicatorStyle == STYLE_TRIANGLE ? 4 : (indicatorStyle == STYLE_BLOCK ? -1 : 2)));
        indicatorWidth = a.getDimension(SlidingTabStyleable.indicatorWidthAttr,
                dpToPx(indicatorStyle == STYLE_TRIANGLE ? 10 : -1));
        cornerRadius = a.getDimension(SlidingTabStyleable.cornerRadiusAttr, dpToPx(indicatorStyle == STYLE_BLOCK ? -1 : 0));
        cornerTopLeft = a.getDimension(SlidingTabStyleable.cornerTopLeftAttr, -1);
        cornerTopRight = a.getDimension(SlidingTabStyleable.cornerTopRightAttr, -1);
        cornerBottomRight = a.getDimension(SlidingTabStyleable.cornerBottomRightAttr, -1);
        cornerBottomLeft = a.getDimension(SlidingTabStyleable.cornerBottomLeftAttr, -1);
        indicatorMarginLeft = a.getDimension(SlidingTabStyleable.indicatorMarginLeftAttr, dpToPx(0));
        indicatorMarginTop = a.getDimension(SlidingTabStyleable.indicatorMarginTopAttr, dpToPx(indicatorStyle == STYLE_BLOCK ? 7 : 0));
        indicatorMarginRight = a.getDimension(SlidingTabStyleable.indicatorMarginRightAttr, dpToPx(0));
        indicatorMarginBottom = a.getDimension(SlidingTabStyleable.indicatorMarginBottomAttr, dpToPx(indicatorStyle == STYLE_BLOCK ? 7 : 0));
        indicatorGravity = a.getInt(SlidingTabStyleable.indicatorGravityAttr, Gravity.BOTTOM);
        indicatorWidthEqualTitle = a.getBoolean(SlidingTabStyleable.indicatorWidthEqualTitleAttr, false);

        underlineColor = a.getColor(SlidingTabStyleable.underlineColorAttr, Color.parseColor("#ffffff"));
        underlineHeight = a.getDimension(SlidingTabStyleable.underlineHeightAttr, dpToPx(0));
        underlineGravity = a.getInt(SlidingTabStyleable.underlineGravityAttr, Gravity.BOTTOM);

        dividerColor = a.getColor(SlidingTabStyleable.dividerColorAttr, Color.parseColor("#ffffff"));
        dividerWidth = a.getDimension(SlidingTabStyleable.dividerWidthAttr, dpToPx(0));
        dividerPadding = a.getDimension(SlidingTabStyleable.dividerPaddingAttr, dpToPx(12));

        tabTextSize = a.getDimension(SlidingTabStyleable.textSizeAttr, spToPx(14));

        selectedScale = a.getFloat(SlidingTabStyleable.selectedScaleAttr, 1.001f);
        textSelectColor = a.getColor(SlidingTabStyleable.textSelectColorAttr, Color.parseColor("#ffffff"));
        textUnselectColor = a.getColor(SlidingTabStyleable.textUnselectColorAttr, Color.parseColor("#AAffffff"));
        textBoldStyle = a.getInt(SlidingTabStyleable.textBoldStyleAttr, 0);
        textAllCaps = a.getBoolean(SlidingTabStyleable.textAllCapsAttr, false);
        titleGravity = a.getInt(SlidingTabStyleable.titleGravityAttr, Gravity.CENTER);

        tabSpaceEqual = a.getBoolean(SlidingTabStyleable.tabSpaceEqualAttr, false);
        tabFixedWidth = a.getDimension(SlidingTabStyleable.tabFixedWidthAttr, dpToPx(-1));
        // The tab margin defaults to 20dp, or to 0 with equal spacing or a fixed tab width.
        tabMarginHorizontal = a.getDimension(SlidingTabStyleable.tabMarginHorizontalAttr, (tabSpaceEqual || tabFixedWidth > 0) ? dpToPx(0) : dpToPx(20));
        // Equal spacing moves the margin into fixedTabPadding, zeroes the margin and enables the
        // wrap-content padding path.
        if (tabSpaceEqual) {
            fixedTabPadding = tabMarginHorizontal;
            tabMarginHorizontal = dpToPx(0);
            wrapContentWidth = true;
        }

        a.recycle();
    }


    final void postIndicatorUpdate(final int position) {
        // Posted so it runs after pending layout. It centres a fixed-width indicator on the tab as
        // if scaled, then adds the container shift: a 100 px tab at 1.2, a 20 px indicator and
        // left 40 give left 90 and right 110. A missing tab makes the runnable fail, and the
        // failure is swallowed.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    indicatorRect.left = (int) ((tabsContainer.getChildAt(position).getMeasuredWidth() * selectedScale - indicatorWidth) / 2.0f
                            + tabsContainer.getChildAt(position).getLeft() + tabsContainer.getTranslationX());
                    indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
                    invalidate();
                } catch (Exception e) {
                    // ignored: the tab view may be missing
                }
            }
        }, 0);
    }

    /**
     * Interpolates the indicator between scrollLeftTab and scrollRightTab by the scroll offset,
     * and records the raw interpolated edges in tabRect.
     */
    private void updateIndicatorRect() {
        View currentTabView = tabsContainer.getChildAt(scrollLeftTab);
        if(currentTabView == null) {
            return;
        }

        float currentTabLeft = currentTabView.getLeft();
        float currentTabRight = currentTabView.getRight();
        // Prefers the last nonzero offset, so the indicator keeps its final position when the
        // pager reports 0 just before idle.
        float currPostionOffset = (lastPositionOffset != 0) ? lastPositionOffset : positionOffset;

        // With no offset there is nothing to interpolate, so the rect is left as it is; the only
        // change is the one-time container-shift correction for the last tab.
        if (currPostionOffset == 0) {
            Log.d("SlidingTabLayout", forceDrawIndicator +" "+currentTab+" "+tabCount + " forceDrawIndicator direction:" + scrollDirection + " scrollRight:" + scrollRightTab + " scrollLeft:" + scrollLeftTab + " mLeftOffset:" + scrollOffsetX + " lastPostionOffset:" + lastPositionOffset + " currPostionOffset:" + currPostionOffset + " mTabsContainer.getTranslationX()" + tabsContainer.getTranslationX());
            if (forceDrawIndicator && currentTab == tabCount - 1 && !tabSpaceEqual) {
                if (tabsContainer.getTranslationX() != 0) {
                    indicatorRect.left += tabsContainer.getTranslationX();
                    indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
                    forceDrawIndicator = false;
                }
            }

            if (currentTab != tabCount - 1) {
                forceDrawIndicator = false;
            }

            return;
        }

        // Inset is half the spare width: a 120 px tab with 80 px of text gives 20.
        if (indicatorStyle == STYLE_DEFAULT && indicatorWidthEqualTitle) { //indicator is wrap_content
            TextView currentTabText = (TextView) currentTabView.findViewById(TabLayoutIds.tabLayoutResId);
            textPaint.setTextSize(tabTextSize);
            textInset = (currentTabRight - currentTabLeft - textPaint.measureText(currentTabText.getText().toString())) / 2;
        }

        // Moves both edges toward the right tab: left tab 0 to 100, right tab 140 to 260 and
        // offset 0.25 give 35 and 140.
        if (scrollLeftTab < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(scrollRightTab);
            float nextTabLeft = nextTab.getLeft();
            float nextTabRight = nextTab.getRight();

            currentTabLeft = currentTabLeft + (currPostionOffset * (nextTabLeft - currentTabLeft));
            currentTabRight = currentTabRight + (currPostionOffset * (nextTabRight - currentTabRight));

            if (indicatorStyle == STYLE_DEFAULT && indicatorWidthEqualTitle) { //indicator is wrap_content
                TextView nextTabText = (TextView) nextTab.findViewById(TabLayoutIds.tabLayoutResId);
                textPaint.setTextSize(tabTextSize);
                float nextInset = (nextTabRight - nextTabLeft - textPaint.measureText(nextTabText.getText().toString())) / 2;
                textInset = textInset + (currPostionOffset * (nextInset - textInset));
            }
        }

        indicatorRect.left = (int) currentTabLeft;
        indicatorRect.right = (int) currentTabRight;
        if (indicatorStyle == STYLE_DEFAULT && indicatorWidthEqualTitle) {
            // Pulls the edges in to the text, also shifting both one pixel left.
            indicatorRect.left = (int) (currentTabLeft + textInset - 1);
            indicatorRect.right = (int) (currentTabRight - textInset - 1);
        }

        tabRect.left = (int) currentTabLeft;
        tabRect.right = (int) currentTabRight;


        // A negative width keeps the interpolated edges; otherwise a fixed-width rect is centred
        // as described below.
        if (indicatorWidth < 0) {
        } else {//indicatorWidth大于0时，会保持一个不变的宽度

            View childAt = tabsContainer.getChildAt(scrollRightTab);
            // When the scroll starts from a tab other than the selected one, the right tab's
            // growth is added to this tab's width; otherwise this tab's own scaled width is used.
            float currentTabWidth = scrollLeftTab != lastTab
                    ? currentTabView.getWidth() + childAt.getWidth() * (selectedScale - 1.0f)
                    : currentTabView.getWidth() * selectedScale;
            // Centre of the tab slot including both margins, minus half the indicator width.
            float currentMarkX = currentTabView.getLeft() - tabMarginHorizontal + ((currentTabWidth + tabMarginHorizontal * 2) - indicatorWidth) / 2;
            if (scrollLeftTab < tabCount - 1) {
                // Distance from one tab centre to the next: widths 100 and 120 with a 20 px margin
                // give (100 + 120 + 80) / 2 = 150, so an offset of 0.5 moves the mark 75 px.
                float nextIteamEdge = (currentTabView.getWidth() + childAt.getWidth() + tabMarginHorizontal * 4f) / 2;
                currentMarkX = currentMarkX + nextIteamEdge * currPostionOffset;
            }
            Log.d("SlidingTabLayout", "EEEEE: direction:" + scrollDirection + " scrollRight:" + scrollRightTab + " scrollLeft:" + scrollLeftTab + " mLeftOffset:" + scrollOffsetX + " lastPostionOffset:" + lastPositionOffset + " currPostionOffset:" + currPostionOffset + " mTabsContainer.getTranslationX()" + tabsContainer.getTranslationX());

            // Tab positions exclude the container's translation, so it is added here.
            indicatorRect.left = (int) (currentMarkX+ tabsContainer.getTranslationX());
            indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
        }

    }

    /**
     * Refreshes backgrounds and, for bold style 1, boldness for the new selection; text colors are
     * left to the scale animators.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tabCount; ++i) {
            View tabView = tabsContainer.getChildAt(i);
            final boolean isSelect = i == position;
            TextView textView = (TextView) tabView.findViewById(TabLayoutIds.tabLayoutResId);
            if (tabSelectedBackground > 0) {
                updateTabBackground(tabView, textView, isSelect);
            }
            if (textView != null && textBoldStyle == 1) {
                textView.getPaint().setFakeBoldText(isSelect);
            }
        }
    }

    /**
     * Animates the translation of the tabs around a newly selected tab as it grows; fromTab may be
     * -1 on first population. Each tab's current translation is stored as a view tag first, and is
     * the start value every frame works from.
     */
    private void animateTabTransition(final int fromTab, final int toTab) {

        if (selectedScale <= 1.0f || tabsContainer == null || tabsContainer.getChildCount() == 0) {
            return;
        }

        if (fromTab >= 0) {
            View currentTabView = tabsContainer.getChildAt(fromTab);
            if (currentTabView == null) {
                return;
            }
        }
        View newTabView = tabsContainer.getChildAt(toTab);
        if (newTabView == null) {
            return;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(newTabView, "", 1.0f, selectedScale).setDuration(animationDuration);

        int childCount = tabsContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View tabView = tabsContainer.getChildAt(i);
            tabView.setTag(TabLayoutIds.tabLayoutResId, tabView.getTranslationX());
        }

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Arriving at the last tab queues the one-time indicator shift applied in
                // updateIndicatorRect.
                if (toTab == tabCount - 1) {
                    forceDrawIndicator = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float scaleValue = (float) animation.getAnimatedValue();

                float prevTabWidth = 0;
                if (fromTab >= 0) {
                    View prevTabView = tabsContainer.getChildAt(fromTab);
                    prevTabWidth = prevTabView.getMeasuredWidth();
                }
                View newTabView = tabsContainer.getChildAt(toTab);
                final float currentTabWidth = newTabView.getMeasuredWidth();

                // Moving forward: tabs after fromTab up to toTab slide from their stored
                // translation back to 0, and tabs past toTab slide toward the new tab's extra
                // width.
                if (fromTab < toTab) {
                    //向左滑动
                    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                        if (i <= fromTab) continue;
                        if (i > fromTab && i <= toTab) {
                            final View tabView = tabsContainer.getChildAt(i);
                            if (tabView == null) {
                                continue;
                            }

                            Object o = tabView.getTag(TabLayoutIds.tabLayoutResId);
                            if (o instanceof Float) {
                                // The stored start translation is truncated to whole pixels.
                                int from = (int) ((Float) o).floatValue();

                                float v = (scaleValue - 1.0f) / (selectedScale - 1.0f);
                                float end = from + 0;
                                float fraction = v;

                                // Goes from the stored start to 0 as the fraction goes from 0 to
                                // 1: a start of 20 gives 10 at half way.
                                tabView.setTranslationX(end - end * fraction);

                                // For the last tab, the container shift follows the fraction and
                                // is stored in scrollOffsetX, so the later shrink can undo it.
                                if (toTab == tabCount - 1 && i == toTab && !tabSpaceEqual && isScaleEnabled()) {
                                    if (totalTabsWidth < 0) {
                                        totalTabsWidth = measureTabsWidth(tabView);
                                    }
                                    if (totalTabsWidth + tabMarginHorizontal > getMeasuredWidth()) {
                                        Rect previousLocalRect = new Rect();
                                        tabView.getDrawingRect(previousLocalRect);
                                        final int right = previousLocalRect.right;
                                        Rect localRect = new Rect();
                                        tabView.getLocalVisibleRect(localRect);
                                        final float newOffsetX = (localRect.right - right) * fraction;
                                        tabsContainer.setTranslationX((int) -newOffsetX);
                                        scrollOffsetX = newOffsetX;
                                    }
                                }
                            }
                        } else if (i > toTab) {
                            final View tabView = tabsContainer.getChildAt(i);
                            if (tabView == null) {
                                continue;
                            }
                            Object o = tabView.getTag(TabLayoutIds.tabLayoutResId);
                            if (o instanceof Float) {
                                int from = (int) ((Float) o).floatValue();

                                float v = (scaleValue - 1.0f) / (selectedScale - 1.0f);
                                float start = from;
                                float fraction = v;

                                // The target grows with the frame: width 100, selectedScale 1.2
                                // and value 1.1 give fraction 0.5 and a target of 10, so from 0
                                // the tab is at 5, ending at 20.
                                tabView.setTranslationX(start + (currentTabWidth * (scaleValue - 1.0f) - start) * fraction);
                            }
                        }
                    }

                } else if (fromTab > toTab) {
                    //向右滑动

                    for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                        // Moving backward: only tabs after toTab move, toward the new tab's extra
                        // width; earlier tabs keep their translation.
                        if (i > toTab) {
                            final View tabView = tabsContainer.getChildAt(i);
                            if (tabView == null) {
                                continue;
                            }
                            Object o = tabView.getTag(TabLayoutIds.tabLayoutResId);
                            if (o instanceof Float) {
                                int from = (int) ((Float) o).floatValue();

                                float v = (scaleValue - 1.0f) / (selectedScale - 1.0f);
                                float start = from;
                                float fraction = v;

                                tabView.setTranslationX(start + (currentTabWidth * (scaleValue - 1.0f) - start) * fraction);
                            }
                        }

                    }

                }



            }
        });
    }

    /**
     * Estimates the row width as if the given view were the scaled last tab: its scaled width plus
     * a margin, each other tab plus a margin, and one closing margin. A 100 px last tab at 1.2
     * with tabs of 80 and 90 and a 20 px margin gives 140 + 100 + 110 + 20 = 370; maxTabWidth is
     * updated along the way.
     */
    private float measureTabsWidth(View currentTabView) {
        float measuredWidth = currentTabView.getMeasuredWidth();
        float tabWidth = measuredWidth * selectedScale;
        tabWidth = tabWidth + tabMarginHorizontal;
        for (int i = tabCount - 2; i >= 0; i--) {
            int width = tabsContainer.getChildAt(i).getMeasuredWidth();
            if (width == 0) {
                // Tabs not yet laid out are measured unconstrained to get a usable width.
                width = measureViewWidth(tabsContainer.getChildAt(i));
            }
            if (maxTabWidth < (width)) {
                maxTabWidth = width;
            }
            // The running total is truncated to an int after each tab.
            tabWidth = (int) (tabWidth + width + tabMarginHorizontal);
        }
        tabWidth = tabWidth + tabMarginHorizontal;
        return tabWidth;
    }

    private int measureViewWidth(View view) {
        // UNSPECIFIED in both dimensions gives the view's natural size, and it overwrites the
        // view's measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Sets the selected or normal background on the title, then restores its padding, read
     * beforehand, so padding carried by the background drawable cannot replace it.
     */
    protected void updateTabBackground(View tabView, TextView textView, boolean isSelect) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        final boolean mSpaceEquals = tabSpaceEqual && lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        int defaultPadding = (int) fixedTabPadding;
        float left = textView.getPaddingLeft();
        float right = textView.getPaddingRight();
        float top = textView.getPaddingTop();
        float bottom = textView.getPaddingBottom();
        int selectedBg = tabSelectedBackground;
        if (selectedBg > 0 && isSelect) {
            textView.setBackgroundResource(selectedBg);
        } else if (tabBackground > 0) {
            textView.setBackgroundResource(tabBackground);
        }
        // With equal spacing in a wrap-content strip, left and top padding become fixedTabPadding.
        final int paddingLeft = mSpaceEquals ? defaultPadding : (int) left;
        final int paddingTop = mSpaceEquals ? defaultPadding : (int) top;
        final int paddingRight = (int) right;
        final int paddingBottom = (int) bottom;
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        applyTextMargin(textView);
    }


    /**
     * Expects the title's layout params to be RelativeLayout params; sets both the end and right
     * margins to tabTextMargin.
     */
    protected void applyTextMargin(TextView textView) {
        ((RelativeLayout.LayoutParams) textView.getLayoutParams()).setMarginEnd(tabTextMargin);
        ((RelativeLayout.LayoutParams) textView.getLayoutParams()).setMargins(0, 0, tabTextMargin, 0);
    }

    protected void scaleTab(float value, View tabView) {
        // Pivot on the left edge, pivotOffsetDp above the bottom, so the tab grows right and up; a
        // 48 px tab with 15dp at density 2 pivots at y 18.
        tabView.setPivotX(0);
        tabView.setPivotY(tabView.getMeasuredHeight() - dpToPx(pivotOffsetDp));
        tabView.setScaleX(value);
        tabView.setScaleY(value);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    protected int dpToPx(float dp) {
        // Adds 0.5 before truncating toward zero, so 12dp at density 2.75 gives 33.5 and then 33.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected int spToPx(float sp) {
        // Same rounding as dpToPx, using the scaled density that includes the user's font size
        // setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    protected int getTabLayoutId() {
        if(titleGravity==Gravity.BOTTOM) {
            return TabStyleIds.tabLayoutStyleResId;
        }else {
            return TabStyleIds.tabTextStyleResId;
        }
    }

    /**
     * Sets the title, optional height and click handling on the tab view, then inserts it at its
     * position.
     */
    protected void addTab(final int position, final String title, final View tabView) {
        TextView textView = tabView.findViewById(TabLayoutIds.tabLayoutResId);

        if (textView != null) {
            if (title != null) textView.setText(textUseHtml ? Html.fromHtml(title) : title);
        }
        if (tabHeight > 0) {
            textView.setHeight(tabHeight);
        }

        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickEnabled) {
                    // The index is looked up at click time, so it stays right after the views are
                    // rebuilt.
                    final int position = tabsContainer.indexOfChild(v);
                    if (position != -1) {
                        // Clicking another tab moves the pager, and selection then arrives through
                        // onPageSelected; clicking the current tab calls onTabSelect directly. The
                        // item click listener hears every accepted click.
                        if (viewPager.getCurrentItem() != position) {
                            if(instantPageSwitch) {
                                viewPager.setCurrentItem(position, false);
                            }else {
                                viewPager.setCurrentItem(position);
                            }
                        } else {
                            if (tabSelectListener != null) {
                                tabSelectListener.onTabSelect(position);
                            }
                        }
                        if (tabClickListener != null) {
                            tabClickListener.onItemClick(v, position);
                        }
                    }
                }
            }
        });

        // In a wrap-content strip with equal spacing, fixedTabPadding pads both sides of each tab.
        if (isWrapContentWidth()) {
            tabView.setPadding((int) fixedTabPadding, getPaddingTop(), (int) fixedTabPadding, getPaddingBottom());
        }

        tabsContainer.addView(tabView, position, createTabLayoutParams(tabView, position));
    }

    protected LinearLayout.LayoutParams createTabLayoutParams(View tabView, int position) {
        LinearLayout.LayoutParams lp_title;
        // A fixed width takes priority over equal-weight spacing; either way the same margin goes
        // on both sides.
        if (tabSpaceEqual) {
            lp_title = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            lp_title = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        if (tabFixedWidth > 0) {
            lp_title = new LinearLayout.LayoutParams((int) tabFixedWidth, LayoutParams.MATCH_PARENT);
        }
        lp_title.leftMargin = (int) tabMarginHorizontal;
        lp_title.rightMargin = (int) tabMarginHorizontal;
        return lp_title;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // True when the pager has moved on to a different left-hand page since the last callback.
        boolean pagerScrolledToTab = currentTab != position;
        currentTab = position;
        this.positionOffset = positionOffset;
        scrollDirection = positionOffsetPixels - lastScrollPixel;

        if (positionOffset != 0) {
            lastPositionOffset = positionOffset;
        }

        // The tab pair is recomputed only for a nonzero offset, and only at the start of a gesture
        // or after the position changes.
        if (positionOffset != 0 && (scrollStarted || pagerScrolledToTab)) {
            scrollLeftTab = currentTab;
            scrollRightTab = currentTab < tabCount - 1 ? currentTab + 1 : currentTab;
            // An offset that shrinks while the position stays the same means scrolling back, so
            // the pair shifts one tab left, clamped at 0: position 3 becomes the pair 2 and 3.
            if (!pagerScrolledToTab && scrollDirection < 0) {
                scrollLeftTab = scrollLeftTab < 1 ? 0 : scrollLeftTab - 1;
                scrollRightTab = scrollRightTab < 1 ? 0 : scrollRightTab - 1;
            }
            scrollStarted = false;
        }

        // Scroll first, then invalidate so onDraw redraws the indicator at the new offset.
        this.scrollToCurrentTab();

        lastScrollPixel = positionOffsetPixels;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {


        int oldLastTab = lastTab;
        // Shrinks the previously selected tab, or currentTab before any selection, then grows the
        // new one.
        animateTabScaleDown(lastTab< 0?currentTab:lastTab);
        lastTab = position;
        animateTabScaleUp(position);
        updateTabSelection(position);

        // onTabReselect is called on every selection here.
        if (position != -1 && tabSelectListener != null) {
            tabSelectListener.onTabReselect(position);
        }

        // Uses the lastTab value saved before it was overwritten, so the translation animation
        // knows where it came from.
        animateTabTransition(oldLastTab, position);

        // When the change comes while the pager is idle, for example from a call rather than a
        // drag, the strip smooth-scrolls so the tab's left edge lands at the view's centre, and
        // the indicator is placed again.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            View tabView = tabsContainer.getChildAt(position);
            if (tabView != null) {
                int left = tabView.getLeft();
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                this.smoothScrollTo(left - rect.width() / 2, 0);
                postIndicatorUpdate(position);
            }
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag start or idle both arm a fresh tab-pair calculation; idle also clears the offset
        // and direction left over from the last gesture.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            scrollStarted = true;
            lastScrollPixel = 0;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrollStarted = true;
            lastPositionOffset = 0;
            scrollDirection = 0;
            lastScrollPixel = 0;

        }
        scrollState = state;
    }


    /**
     * Values of the indicatorStyle attribute.
     */
    private static final int STYLE_DEFAULT = 0;
    private static final int STYLE_TRIANGLE = 1;
    private static final int STYLE_BLOCK = 2;

    public void setViewPager(ViewPager vp) {
        // Both a pager and its adapter are required, because populateTabs reads the page count and
        // titles from the adapter.
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

        this.viewPager = vp;
        // Removing before adding keeps the listener registered once when the same pager is set
        // again.
        this.viewPager.removeOnPageChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
        populateTabs();
    }
}
