/*
 * Shows the load-more footer for a SmartRefreshLayout: a centered hint text with a small indicator
 * to its left that spins while loading. initView builds both views, reads the ClassicsFooter
 * styled attributes from the theme and saves vertical padding that onMeasure later restores. The
 * layout then drives the footer through the RefreshFooter callbacks: onStateChanged picks the
 * hint, onReleased starts the indicator, and onFinish stops and hides it. The noMoreData flag, set
 * through setNoMoreData, freezes the no-more-data hint by making those three callbacks skip their
 * work.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.theme.ThemeUtils;
import com.scwang.smart.refresh.footer.classics.R.styleable;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class LoadMoreFooter extends RelativeLayout implements RefreshFooter {

    /**
     * These hints are static and mutable, so assigning one changes the text that every instance
     * shows at its next state change.
     */
    public static String defaultHint = "上拉加载更多";
    public static String releaseHint = "释放立即加载";
    public static String loadingHint = "正在加载更多数据...";
    public static String refreshingHint = "正在刷新...";
    public static String noMoreDataHint = "没有更多数据了";
    /**
     * In scaled pixels, since it goes through the one-argument setTextSize.
     */
    public static int defaultTextSize = 12;
    protected TextView textView;
    protected ImageView indicatorView;
    /**
     * Non-null only when no srlDrawableProgress drawable is themed; the start, stop and
     * accent-color code all branch on this.
     */
    protected ProgressDrawable progressDrawable;
    protected RefreshKernel refreshKernel;
    /**
     * Set together with primaryColor by setPrimaryColor; primaryColor stays 0 until that call.
     */
    protected Integer primaryColorValue;
    protected int primaryColor;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected int finishDuration = 500;
    /**
     * Vertical padding that initView saves and onMeasure restores when the height is not exact.
     */
    protected int paddingTop = 20;
    protected int paddingBottom = 20;
    protected boolean noMoreData = false;

    public LoadMoreFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        SmartUtil converter = new SmartUtil(SmartUtil.INTERPOLATOR_VISCOUS_FLUID);

        if (ThemeUtils.isDarkMode(context)) {
            setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            setBackgroundColor(Color.parseColor("#F2F5F6"));
        }


        this.textView = new TextView(context);

        // The id lets the indicator be placed LEFT_OF the text.
        textView.setId(android.R.id.widget_frame);
        textView.setTextColor(context.getResources().getColor(ColorResources.textColor));
        textView.setText(defaultHint);
        LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(textView, lpText);

        // A 14dp square by default; themed arrow or progress sizes below may replace it.
        LayoutParams lpArrow = new LayoutParams(converter.dp2px(14), converter.dp2px(14));
        lpArrow.addRule(RelativeLayout.CENTER_VERTICAL);
        lpArrow.addRule(RelativeLayout.LEFT_OF, android.R.id.widget_frame);

        indicatorView = new ImageView(context);
        indicatorView.animate().setInterpolator(new LinearInterpolator());
        addView(indicatorView, lpArrow);

        // attrs is null from the only constructor, so values come from the theme, and each read
        // falls back to the value already set.
        TypedArray ta = context.obtainStyledAttributes(attrs, styleable.ClassicsFooter);
        lpArrow.rightMargin = ta.getDimensionPixelSize(styleable.ClassicsFooter_srlDrawableMarginRight, converter.dp2px(10));

        lpArrow.width = ta.getLayoutDimension(styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);

        // Read after the arrow size, so a themed progress size wins when both are set.
        lpArrow.width = ta.getLayoutDimension(styleable.ClassicsFooter_srlDrawableProgressSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(styleable.ClassicsFooter_srlDrawableProgressSize, lpArrow.height);


        finishDuration = ta.getInt(styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        // The attribute holds an index into SpinnerStyle.values and defaults to the current
        // style's own ordinal, Translate.
        spinnerStyle = SpinnerStyle.values[ta.getInt(styleable.ClassicsFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal)];
        if (ta.hasValue(styleable.ClassicsFooter_srlDrawableProgress)) {
            indicatorView.setImageDrawable(ta.getDrawable(styleable.ClassicsFooter_srlDrawableProgress));
        } else {
            progressDrawable = new ProgressDrawable();
            progressDrawable.setColor(context.getResources().getColor(ColorResources.textColor));
            indicatorView.setImageDrawable(progressDrawable);
        }

        if (ta.hasValue(styleable.ClassicsFooter_srlTextSizeTitle)) {
            // Unit 0 is pixels, matching the pixel size that getDimensionPixelSize returns.
            textView.setTextSize(0, ta.getDimensionPixelSize(styleable.ClassicsFooter_srlTextSizeTitle, SmartUtil.dp2px(16)));
        } else {
            textView.setTextSize(defaultTextSize);
        }
        if (ta.hasValue(styleable.ClassicsFooter_srlPrimaryColor)) {
            setPrimaryColor(ta.getColor(styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(styleable.ClassicsFooter_srlAccentColor)) {
            // Runs after progressDrawable exists, so the accent color reaches both the text and
            // the drawable.
            setAccentColor(ta.getColor(styleable.ClassicsFooter_srlAccentColor, 0));
        }
        ta.recycle();

        // Any vertical padding side left at zero gets converter.dp2px(20). The final values are saved
        // so onMeasure can restore them.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                // Example: at density 3, dp2px(20) is 60, so both sides get 60px.
                setPadding(getPaddingLeft(), paddingTop = converter.dp2px(20), getPaddingRight(), paddingBottom = converter.dp2px(20));
            } else {
                setPadding(getPaddingLeft(), paddingTop = converter.dp2px(20), getPaddingRight(), paddingBottom = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTop = getPaddingTop(), getPaddingRight(), paddingBottom = converter.dp2px(20));
            } else {
                paddingTop = getPaddingTop();
                paddingBottom = getPaddingBottom();
            }
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return this.spinnerStyle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height spec means the parent has fixed the height, so vertical padding is
        // dropped to keep the text centered in that space; otherwise the saved padding sets the
        // wrapped height. Padding changes before super.onMeasure so that the measurement uses it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public LoadMoreFooter setPrimaryColor(int primaryColor) {
        // Before onInitialized there is no kernel; onInitialized pushes the stored color later.
        this.primaryColor = this.primaryColorValue = primaryColor;
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this, this.primaryColorValue);
        }
        return this;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        // Pushes primaryColor, which is 0 unless setPrimaryColor(int) ran earlier.
        refreshKernel.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        // With no more data the indicator stays hidden and nothing starts.
        if (!noMoreData) {
            indicatorView.setVisibility(VISIBLE);
            if (progressDrawable != null) {
                progressDrawable.start();
            } else {
                Drawable drawable = indicatorView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                } else {
                    // Fallback for a still image: 36000 degrees over 100000 ms is one turn per
                    // second, kept steady by the LinearInterpolator set in initView.
                    indicatorView.animate().rotation(36000).setDuration(100000);
                }
            }
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                // Winds the rotation started in onReleased back to 0 over 300 ms.
                indicatorView.animate().rotation(0).setDuration(300);
            }
            indicatorView.setVisibility(GONE);
        }
        // Returning 0 asks for no finish delay before the footer closes; LoadingHeaderView returns
        // 500.
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Deprecated
    @Override
    public void setPrimaryColors(int... colors) {
        // Only a FixedBehind footer takes colors; an empty array changes nothing, and a bitmap
        // background keeps its image instead of getting the first color.
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            if (colors.length > 0) {
                if (!(getBackground() instanceof BitmapDrawable)) {
                    setPrimaryColor(colors[0]);
                }
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                } else {
                    // With no second color, -1 (opaque white as an ARGB int) gets gray text
                    // 0xff666666, and any other first color gets white text.
                    setAccentColor((colors[0] == -1) ? 0xff666666 : 0xffffffff);
                }
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change: it swaps the hint, stops the indicator and hides it. It
        // returns true either way.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                textView.setText(noMoreDataHint);
            } else {
                textView.setText(defaultHint);
            }
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                indicatorView.animate().rotation(0).setDuration(300);
            }
            indicatorView.setVisibility(GONE);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // While noMoreData is set, state changes leave the no-more-data hint and the hidden
        // indicator untouched.
        if (!noMoreData) {
            switch (newState) {
                case None:
                    // No break: None shows the indicator, then falls through to set the default
                    // hint as PullUpToLoad does.
                    indicatorView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    textView.setText(defaultHint);
                    break;
                case Loading:
                case LoadReleased:
                    textView.setText(loadingHint);
                    break;
                case ReleaseToLoad:
                    textView.setText(releaseHint);
                    break;
                case Refreshing:
                    textView.setText(refreshingHint);
                    // States not listed here keep the current text and visibility.
                    indicatorView.setVisibility(GONE);
                    break;
            }
        }
    }

    public LoadMoreFooter setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        // Returns this for chaining; DYRefreshLayout sets Scale this way before handing the footer
        // to the layout.
        this.spinnerStyle = mSpinnerStyle;
        return this;
    }

    public LoadMoreFooter setAccentColor(int color) {
        textView.setTextColor(color);
        if (progressDrawable != null) {
            progressDrawable.setColor(color);
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
