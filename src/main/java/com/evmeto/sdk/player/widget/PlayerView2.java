/*
 * Hosts one video renderer view inside a frame layout inflated from the player layout, and swaps
 * that view when the render type changes. createRenderer picks the view from the type. Type 3 (VR)
 * also goes through attachVrRenderer and detachVrRenderer and shows a centered divider view. The
 * last surface callback, video size and rotation are kept in fields so each new renderer receives
 * the same state. A VR renderer is torn down when this view leaves the window and rebuilt with its
 * saved scale mode when it returns.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.lib.utils.ScreenUtils;
import com.evmeto.sdk.player.LayoutIds;
import com.evmeto.sdk.player.PlayerState;
import com.evmeto.sdk.player.StyleableIds;
import com.evmeto.sdk.player.ViewIds;
import com.evmeto.sdk.player.callback.Renderer;
import com.evmeto.sdk.player.callback.SurfaceCallback;
import com.evmeto.sdk.player.gesture.PlayerGestureView;

public class PlayerView2 extends FrameLayout {

    /**
     * The current renderer; it is always also a View, since it is cast to View to be added and
     * removed.
     */
    protected Renderer renderer;
    /**
     * Type 3 means VR and is checked throughout. 1 selects the TextureView renderer, 2 the
     * GLSurfaceView renderer, and any other value the SurfaceView renderer.
     */
    private int renderType = PlayerState.playerState;
    /**
     * Set on detach and cleared on every attach, so onAttachedToWindow rebuilds the VR renderer
     * only on a re-attach, never on the first attach.
     */
    private boolean wasDetached = false;
    /**
     * This field and the three below are replayed onto every renderer built later by
     * setRenderType2 or attachVrRenderer.
     */
    private SurfaceCallback surfaceCallback;
    private int videoWidth;
    private int videoHeight;
    private int rotation;
    /**
     * Created lazily by updateDivider in VR mode; in other modes it is hidden, not removed.
     */
    private View divider;
    /**
     * VR scale mode saved on detach and reapplied to the rebuilt VR renderer; it is 1 until the
     * first save.
     */
    private int scaleMode = 1;

    public PlayerView2(Context context) {
        super(context);
        this.initView();
    }

    public PlayerView2(Context context, int renderType) {
        super(context);
        this.renderType = renderType;
        initView();
    }

    public PlayerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the render type from the styled attributes, falling back to the same default as
        // the field. The array is recycled before initView uses the value.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.styleableAttrs);
        renderType = ta.getInt(StyleableIds.zeroIndex, PlayerState.playerState);
        ta.recycle();
        this.initView();
    }

    /**
     * Inflates the layout first, then adds the renderer at index 0, so it is drawn beneath the
     * inflated children, filling the frame and centered.
     */
    private void initView() {
        inflate(getContext(), LayoutIds.playerLayoutId, (ViewGroup) this);
        renderer = createRenderer(renderType);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView((View) renderer, 0, layoutParams);
        PlayerGestureView gestureView = (PlayerGestureView) this.findViewById(ViewIds.playerViewId);

    }

    /**
     * Builds a new renderer for the given type without attaching it; callers add it and pass it
     * state. For example, 2 gives a GLVideoView, while 0 or 5 give a SurfaceVideoView.
     */
    private Renderer createRenderer(int renderType) {
        switch (renderType) {
            case 1:
                DYLogger.logInfo("PlayerView2", "create renderer : TextureView");
                return new TextureVideoView(getContext());
            case 2:
                DYLogger.logInfo("PlayerView2", "create renderer : GLSurfaceView");
                return new GLVideoView(getContext());
            case 3:
                DYLogger.logInfo("PlayerView2", "create renderer : VR_GLSurfaceView");
                return new VrSurfaceView(getContext());
            default:
                DYLogger.logInfo("PlayerView2", "create renderer : SurfaceView");
                return new SurfaceVideoView(getContext());
        }
    }

    /**
     * Only VR mode shows the divider. Its width is half the screen width and each side margin is
     * half of that. On a 1080-pixel-wide screen that is 540 wide with 270 margins, covering 270 to
     * 810. The divider is then handed to the VR manager. Any exception, including a failed cast of
     * the renderer, is logged and dropped.
     */
    void updateDivider() {
        try {
            if (renderType == 3) {
                if (divider == null) {
                    divider = new View(getContext());
                    LayoutParams lp = new LayoutParams(ScreenUtils.getScreenWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.rightMargin = lp.leftMargin = lp.width / 2;
                    addView(divider, lp);
                }
                else {
                    // Width and margins are recomputed on each call, so a changed screen width is
                    // picked up.
                    LayoutParams lp = (LayoutParams) divider.getLayoutParams();
                    lp.width = ScreenUtils.getScreenWidth() / 2;
                    lp.rightMargin = lp.leftMargin = lp.width / 2;
                    divider.setVisibility(VISIBLE);
                    divider.requestLayout();
                }
                ((VrSurfaceView) renderer).getVrManager().a(divider);
            }
            else {
                if (divider != null) {
                    divider.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            com.orhanobut.logger.f_2.b("error", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // After a detach in VR mode the old VR view was removed from this layout. A fresh one is
        // therefore built with the old layout params, attached, and then given the scale mode
        // saved at detach.
        super.onAttachedToWindow();
        if (wasDetached && renderType == 3) {
            ViewGroup.LayoutParams lp = ((View) renderer).getLayoutParams();

            VrSurfaceView vrSurfaceView = (VrSurfaceView) createRenderer(3);

            attachVrRenderer(vrSurfaceView, lp);

            applyScaleMode(vrSurfaceView);

        }
        wasDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // In VR mode the scale mode is read before the renderer is detached, so onAttachedToWindow
        // can restore it.
        super.onDetachedFromWindow();

        if (renderType == 3) {
            VrSurfaceView vrSurfaceView = (VrSurfaceView) renderer;

            //保存当前 scale mode
            saveScaleMode(vrSurfaceView);

            // 停止工作
            detachVrRenderer(vrSurfaceView);
        }

        wasDetached = true;
    }

    private void saveScaleMode(VrSurfaceView vrSurfaceView) {
        scaleMode = vrSurfaceView.getVrManager().a();
    }

    /**
     * Switches only when the type differs, and carries the old view's layout params over to the
     * new one. this.renderType is assigned before the new renderer is set up because updateDivider
     * reads it: leaving VR hides the divider, entering VR builds or shows it. The non-VR branch
     * replays callback, size and rotation inline; the VR branch gets the same from
     * attachVrRenderer.
     */
    public void setRenderType2(int renderType) {
        DYLogger.logInfo("PlayerView2", "setRenderType() ? " + (this.renderType != renderType) + " newType:" + renderType + " mType:" + this.renderType);
        if (renderType == this.renderType) {
            return;
        }

        View view = (View) this.renderer;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (this.renderType == 3) {
            detachVrRenderer((VrSurfaceView) view);
        }
        else {
            view.setVisibility(View.GONE);
            removeView(view);
        }

        this.renderType = renderType;

        Renderer renderer = createRenderer(renderType);
        this.renderer = renderer;

        if (this.renderType == 3) {
            attachVrRenderer((VrSurfaceView) renderer, layoutParams);
        }
        else {
            addView((View) renderer, 0, layoutParams);
            this.renderer.setSurfaceCallback(this.surfaceCallback);
            this.renderer.setVideoSize(videoWidth, videoHeight);
            this.renderer.setRotation(rotation);
            updateDivider();
        }
    }

    /**
     * Null is ignored. The manager's a is called with null and then b before the view is hidden
     * and removed.
     */
    private void detachVrRenderer(VrSurfaceView view) {
        if (view == null) {
            return;
        }
        view.getVrManager().a((View) null);
        view.getVrManager().b();
        view.setVisibility(View.GONE);
        removeView(view);
    }

    /**
     * this.renderer is set first because updateDivider casts the renderer field to VrSurfaceView.
     * The manager receives the context before the view is added at index 0 with the given params.
     * After that the stored callback, size and rotation are applied.
     */
    private void attachVrRenderer(VrSurfaceView renderer, ViewGroup.LayoutParams layoutParams) {
        this.renderer = renderer;
        renderer.getVrManager().a(getContext());
        addView(renderer, 0, layoutParams);
        renderer.setSurfaceCallback(surfaceCallback);
        renderer.setVideoSize(videoWidth, videoHeight);
        renderer.setRotation(rotation);
        updateDivider();
    }

    /**
     * Stores the value so renderers created later receive it, then refreshes the divider.
     */
    public void setRotation(int rotation) {
        renderer.setRotation(rotation);
        this.rotation = rotation;
        updateDivider();
    }

    /**
     * The renderers read their rotation as the scale type (VideoScaleUtil: 0 auto, 3 fill, 4 keep
     * ratio), so the aspect ratio is set through setRotation.
     */
    public void setAspectRatio(int ratio) {
        setRotation(ratio);
    }

    /**
     * Same as setRotation: the renderer's rotation value (its scale type).
     */
    public void setVideoRotation(int rotation) {
        setRotation(rotation);
    }

    /**
     * Rotation is sent again after the size. VrSurfaceView only stores the size, and its
     * setRotation is what requests a layout, so the new size takes effect on the next measure.
     */
    public void setVideoSize(int width, int height) {
        renderer.setVideoSize(width, height);
        renderer.setRotation(rotation);
        this.videoWidth = width;
        this.videoHeight = height;
    }

    private void applyScaleMode(VrSurfaceView vrSurfaceView) {
        vrSurfaceView.setScaleMode(scaleMode);
    }

    /**
     * Kept so a renderer created later by setRenderType2 or a VR rebuild gets the same callback.
     */
    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
        renderer.setSurfaceCallback(surfaceCallback);
    }
}
