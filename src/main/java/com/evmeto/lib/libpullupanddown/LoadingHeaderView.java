/*
 * Acts as the pull-down header: a static image fades in as the user drags, and a frame animation
 * replaces it once the layout starts the refresh animation. initViews inflates its views lazily on
 * the first onStateChanged call, guarded by the initialized flag, so every helper null-checks the
 * views and does nothing before then. Each return to None resets to the transparent static image
 * with the animation stopped.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class LoadingHeaderView extends FrameLayout implements RefreshHeader {
    private ImageView staticImageView;
    private ImageView animationView;
    private AnimationDrawable animationDrawable;
    /**
     * Last state from onStateChanged; onMoving uses it to stop fading during a refresh.
     */
    private RefreshState refreshState;
    private boolean initialized = false;

    public LoadingHeaderView(Context context) {
        super(context);
    }

    private void initViews(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        View rootView = LayoutInflater.from(context).inflate(LayoutResources.layoutLoadingHeader, this);
        staticImageView = (ImageView) rootView.findViewById(IdResources.loadingHeaderStatic);
        animationView = (ImageView) rootView.findViewById(IdResources.loadingHeaderAnimation);
        // The inflated layout must give this view an AnimationDrawable background for the cast to
        // succeed.
        animationDrawable = (AnimationDrawable) animationView.getBackground();
        resetState();
    }


    private void stopAnimation() {
        if (animationView != null && animationDrawable != null && animationView.getBackground() != null && animationDrawable.isRunning()) {
            // Selecting frame 0 before stopping makes the next start begin from the first frame.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }

    private void resetState() {
        stopAnimation();
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
        }
        if (staticImageView != null) {
            staticImageView.setVisibility(View.VISIBLE);
            // Visible but with alpha 0, so it stays unseen until onMoving raises the alpha.
            staticImageView.setAlpha(0);
        }
    }

    private void startAnimation() {
        if (animationView != null && animationDrawable != null) {
            // Reattaches the drawable if the background was cleared.
            if (animationView.getBackground() == null) {
                animationView.setBackground(animationDrawable);
            }
            if (animationDrawable.isRunning()) {
                // A running animation is reset to frame 0 first, so each start replays from the
                // beginning.
                stopAnimation();
            }
            if (staticImageView != null) {
                staticImageView.setVisibility(View.GONE);
            }
            animationView.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        refreshState = newState;
        // Runs on every state change, but the initialized flag lets only the first call inflate.
        initViews(getContext());
        switch (newState) {
            case None:
                resetState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        startAnimation();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Asks the layout to keep the header shown for 500 ms after finishing.
        return 500;

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (refreshState == RefreshState.Refreshing) {
            return;
        }
        if (staticImageView != null) {
            // Fade the static image in once the pull distance exceeds 45dp.
            float alpha = (percent * height - dpToPx(45)) / (height - dpToPx(45));
            if (alpha > 0 && alpha <= 1) {
                staticImageView.setAlpha(alpha);
            }
        }
    }

    public static int dpToPx(float dpValue) {
        float v = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system density, not the view's context; adding 0.5 before the cast rounds
        // positive results, e.g. 45dp at density 2.75 gives 123.75 + 0.5, which becomes 124.
        return (int) (dpValue * v + 0.5f);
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
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return LoadingHeaderView.this;
    }
}
