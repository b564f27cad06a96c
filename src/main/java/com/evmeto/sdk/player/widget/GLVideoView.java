/*
 * Renders video frames from a SurfaceTexture onto a GLSurfaceView by sampling an external OES
 * texture onto a single quad with a shader program. The GL thread creates the texture in
 * onSurfaceCreated and wraps it in a SafeSurfaceTexture through attachSurfaceTexture. Each
 * onDrawFrame then latches the newest frame under the lock before drawing. The UI thread learns of
 * a new SurfaceTexture through a posted task and releases it when the view leaves the window. The
 * lock guards glSurfaceTexture across both threads, and the detached flag stops frame updates once
 * the surface or window is gone; layout size comes from VideoScaleUtil, and an optional one-shot
 * capture reads the drawn frame back as a Bitmap.
 */
package com.evmeto.sdk.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import com.evmeto.lib.dylog.DYLogger;
import com.evmeto.lib.utils.workmanager.NamedTask;
import com.evmeto.lib.utils.workmanager.TaskSchedulerFactory;
import com.evmeto.sdk.player.VideoScaleUtil;
import com.evmeto.sdk.player.VideoSize;
import com.evmeto.sdk.player.callback.BitmapCallback;
import com.evmeto.sdk.player.callback.SurfaceCallback;
import com.evmeto.sdk.player.gl.draw.QuadDrawer;
import com.evmeto.sdk.player.gl.program.TextureShaderProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频 surface 上渲染的逻辑画布
 */
public class GLVideoView extends GLSurfaceView implements GLSurfaceView.Renderer, com.evmeto.sdk.player.callback.Renderer {
    private static final String TAG = GLVideoView.class.getName();

    /**
     * 是否跳过GLSurfaceTexture的销毁
     */
    private boolean skipDetach;
    /**
     * True while there is no usable surface or the texture has been detached; set on window
     * detach, surface destruction and by detachTask, and cleared only by attachSurfaceTexture.
     */
    private boolean detached;
    /**
     * Read and cleared by waitForDetach; when it is true during onSurfaceCreated, the GL thread
     * blocks up to one second waiting for detachTask.
     */
    private boolean waitingDetach;
    /**
     * Guards glSurfaceTexture and its attach, detach and release between the UI thread and the GL
     * thread, and is also the monitor that detachTask notifies.
     */
    private final Object lock = new Object();
    /**
     * GL name of the external texture made in onSurfaceCreated; -1 means none and is restored when
     * the view leaves the window.
     */
    private int textureId = -1;
    /**
     * When set together with captureCallback, the next drawn frame is read back and the flag
     * cleared, so one request yields one capture.
     */
    private boolean pendingCapture;

    private SurfaceCallback listener;
    private SafeSurfaceTexture glSurfaceTexture;

    private int scaleType = 0;
    private int videoWidth;
    private int videoHeight;
    protected float viewScale = 1f;
    protected int contentWidth = -1;
    protected int contentHeight = -1;
    protected int surfaceWidth = -1;
    protected int surfaceHeight = -1;
    protected TextureShaderProgram program;
    private QuadDrawer quad;

    /**
     * Set to identity in onSurfaceChanged, while textureMatrix is refilled every frame by
     * getTransformMatrix to map the quad's UVs into the SurfaceTexture image.
     */
    private float[] projectionMatrix = new float[16];
    private float[] textureMatrix = new float[16];
    /**
     * Four vertices of five floats each, position then texture coordinate, covering clip space
     * from -1 to 1; updateVertices overwrites it in place and QuadDrawer is built from it.
     */
    protected float[] vertexCoords = new float[]{
            // X, Y, Z, U, V
            -1.f, -1.f, 0, 0.f, 0.f,
            1.f, -1.f, 0, 1.f, 0.f,
            -1.f, 1.f, 0, 0.f, 1.f,
            1.f, 1.f, 0, 1.f, 1.f,
    };
    private BitmapCallback captureCallback;
    /**
     * Direct buffer of width*height*4 RGBA bytes, allocated for each capture and dropped once the
     * Bitmap is built.
     */
    private ByteBuffer pixelBuffer;

    /**
     * Posted to the UI thread after a new SurfaceTexture is created; it rechecks readiness under
     * the lock because the texture may be released or detached before the post runs.
     */
    private final Runnable textureAvailableTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                DYLogger.logInfo(TAG, "createGLSurfaceTexture mSurfaceTexture: " + glSurfaceTexture);
                if (isTextureReady() && listener != null) {
                    listener.onGlTextureAvailable(glSurfaceTexture);
                }
            }
        }
    };

    /**
     * Detaches the SurfaceTexture from its GL context, drops the reference and wakes any
     * waitForDetach caller; a second run only logs because detached is already true.
     */
    private final Runnable detachTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (!detached && isTextureReady()) {
                    detached = true;
                    glSurfaceTexture.detach();
                    glSurfaceTexture = null;
                    lock.notifyAll();
                    DYLogger.logInfo(TAG, "detachFromGLContext succeed~" + this);
                } else {
                    DYLogger.logInfo(TAG, "detachFromGLContext,  already detached ~" + this);
                }
            }
        }
    };

    /**
     * Cancels a pending availability notice first, so the listener never hears of a texture after
     * being told it was released, and notifies the listener before the actual release.
     */
    private void releaseSurfaceTexture() {
        synchronized (lock) {
            if (isTextureReady()) {
                removeCallbacks(textureAvailableTask);
                if (listener != null) {
                    listener.onGlTextureReleased(glSurfaceTexture);
                }
                glSurfaceTexture.release();
                glSurfaceTexture = null;
                DYLogger.logInfo(TAG, "release GLSurfaceTexture ~" + this);
            }
        }
    }

    public GLVideoView(Context context) {
        super(context);
        setupGLConfig();
    }

    /**
     * Waits on the lock for at most one second, so a missing notify delays surface creation by no
     * more than that; waitingDetach is cleared whether the wait ends by notify, timeout or
     * interrupt.
     */
    private void waitForDetach() {
        if (waitingDetach && isTextureReady()) {
            long t0 = System.currentTimeMillis();
            DYLogger.logInfo(TAG, "waitDetachSurfaceIfNeeded start ~" + this);
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            waitingDetach = false;
            long t1 = System.currentTimeMillis();
            DYLogger.logInfo(TAG, "waitDetachSurfaceIfNeeded end, time" + (t1 - t0) + " ~" + this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DYLogger.logInfo(TAG, "onAttachedToWindow ~" + this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DYLogger.logInfo(TAG, "onDetachedFromWindow ~" + this);
        // skipDetach is one-shot: it keeps the SurfaceTexture across a single window detach and
        // then resets.
        if (this.skipDetach) {
            this.skipDetach = false;
            // 保留SurfaceTexture
        } else {
            releaseSurfaceTexture();
        }
        // Marking detached stops onDrawFrame from calling updateTexImage, and textureId -1 drops
        // the GL name that belonged to the lost context.
        detached = true;
        textureId = -1;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage latches the newest frame and must run on the GL thread with the texture
        // attached; holding the lock keeps a concurrent release or detach from nulling
        // glSurfaceTexture mid-call.
        synchronized (lock) {
            if (!detached && isTextureReady()) {
                SurfaceTexture gsft = glSurfaceTexture.getSurfaceTexture();
                gsft.updateTexImage();
                gsft.getTransformMatrix(textureMatrix);
            }
        }

        // Drawing continues even when no frame was latched, reusing the last texture matrix and
        // texture contents.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        program.use();
        program.setMatrices(projectionMatrix, textureMatrix);
        quad.bindAttributes(program);
        quad.draw();
        // Capture runs after the draw so glReadPixels sees this frame in the current framebuffer.
        if (!detached) {
            if (this.pendingCapture && this.captureCallback != null) {
                captureFrame();
                this.pendingCapture = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both spec sizes are taken regardless of mode and passed with the video size and
        // scaleType to fitVideoSize, whose result becomes the measured size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        VideoSize videoSize = VideoScaleUtil.fitVideoSize(width, height, this.videoWidth, this.videoHeight, this.scaleType);
        this.setMeasuredDimension(videoSize.width, videoSize.height);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        DYLogger.logInfo(TAG, "onSurfaceChanged width :" + width + ", height :" + height + "  ~" + this);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Projection stays identity; aspect fitting is done instead by updateViewScale changing
        // the quad's Y extent.
        Matrix.setIdentityM(projectionMatrix, 0);
        updateViewScale();
        // Reattaches a detached SurfaceTexture, or creates a new one if it was released, whenever
        // the surface changes.
        attachSurfaceTexture(textureId);
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        DYLogger.logInfo(TAG, "onSurfaceCreated   ~" + this);

        // Runs before the new texture is generated so that a pending detach from the old context
        // finishes first.
        waitForDetach();

        this.program = new TextureShaderProgram(
                getContext(), TextureShaderProgram.DEFAULT_VERTEX_SHADER, TextureShaderProgram.DEFAULT_FRAGMENT_SHADER
        );

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int mTextureId = textures[0];
        this.textureId = mTextureId;
        // SurfaceTexture output can only be sampled through the GL_TEXTURE_EXTERNAL_OES target;
        // minification uses nearest and magnification linear filtering.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        attachSurfaceTexture(textureId);
        // Built last from vertexCoords, which may already hold scaled positions from an earlier
        // updateVertices.
        quad = new QuadDrawer(vertexCoords);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        DYLogger.logInfo(TAG, "surfaceDestroyed   ~" + this);
        detached = true;
    }

    /**
     * A missing or released texture gets a new SafeSurfaceTexture on textureId plus a posted
     * availability notice. A detached one is reattached without a notice, since the listener
     * already holds it. An attached one is left alone, and detached is cleared in every case.
     */
    private void attachSurfaceTexture(int textureId) {
        if (this.glSurfaceTexture == null) {
            DYLogger.logInfo(TAG, "attachGLSurfaceTexture mSurfaceTexture is NULL ~");
            // 使用glSurfaceTexture初始化
            this.glSurfaceTexture = new SafeSurfaceTexture(textureId);
            post(this.textureAvailableTask);
        } else if (this.glSurfaceTexture.isReleased()) {
            DYLogger.logInfo(TAG, "attachGLSurfaceTexture mSurfaceTexture isRelease ~");
            this.glSurfaceTexture = new SafeSurfaceTexture(textureId);
            post(this.textureAvailableTask);
        } else if (this.glSurfaceTexture.isDetached()) {
            DYLogger.logInfo(TAG, "attachGLSurfaceTexture attachToGLContext succeed ~");
            this.glSurfaceTexture.attach(textureId);
        }
        detached = false;
    }

    private void captureFrame() {
        // The dimensions are copied into finals so the worker builds the Bitmap at the size the
        // pixels were read with, even if onSurfaceChanged changes the fields meanwhile.
        final int width = surfaceWidth;
        final int height = surfaceHeight;
        if (pixelBuffer == null) {
            pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
        }
        ((Buffer) pixelBuffer).rewind();
        // Reads the whole surface as RGBA at 4 bytes per pixel; a 1080x1920 surface needs
        // 8,294,400 bytes.
        GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        // Bitmap work runs as a scheduler task off the GL thread, and the result is posted back to
        // the UI thread, where the callback fires once and is cleared.
        TaskSchedulerFactory.create(getContext()).submit(new NamedTask("GL_Capture_Frame") {
            @Override
            protected void execute() {
                Bitmap bitmap = null;
                if (pixelBuffer != null) {
                    ((Buffer) pixelBuffer).rewind();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(pixelBuffer);
                    // GL 读出的像素上下颠倒，需要垂直翻转
                    android.graphics.Matrix matrix = new android.graphics.Matrix();
                    matrix.postScale(1f, -1f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    ((Buffer) pixelBuffer).clear();
                    // Nulling the buffer forces a fresh allocation on the next capture, which also
                    // picks up a changed surface size.
                    pixelBuffer = null;
                }

                Bitmap finalBitmap = bitmap;
                GLVideoView.this.post(() -> {
                    if (captureCallback != null) {
                        captureCallback.onFrameCaptured(finalBitmap);
                        captureCallback = null;
                    }
                });
            }
        });
    }

    private void setupGLConfig() {
        // The client version has to be set before setRenderer; preserving the context on pause
        // lets the texture outlive a pause, and continuous mode redraws repeatedly rather than
        // only on request.
        this.setEGLContextClientVersion(2);
        this.setPreserveEGLContextOnPause(true);
        this.setRenderer(this);
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    /**
     * Ready means present, not released and attached to a GL context; only then do updateTexImage,
     * detach and listener notices use it.
     */
    private boolean isTextureReady() {
        return hasValidTexture() && glSurfaceTexture.isAttached();
    }

    private boolean hasValidTexture() {
        return glSurfaceTexture != null && !glSurfaceTexture.isReleased();
    }

    /**
     * Keeps X at the full -1 to 1 width and sets Y to plus or minus viewScale/2, so viewScale is
     * the quad's height in clip units; QuadDrawer gets the new positions once it exists.
     */
    protected void updateVertices() {
        float scaledWidth = 1.0f;
        float scaledHeight = viewScale;
        float[] verticesData = {
                // X, Y, Z, U, V
                -scaledWidth, -scaledHeight / 2, 0.f, 0.f, 0.f,
                scaledWidth, -scaledHeight / 2, 0.f, 1.f, 0.f,
                -scaledWidth, scaledHeight / 2, 0.f, 0.f, 1.f,
                scaledWidth, scaledHeight / 2, 0.f, 1.f, 1.f,
        };
        System.arraycopy(verticesData, 0, vertexCoords, 0, verticesData.length);
        if (this.quad != null)
            this.quad.setVertices(vertexCoords);
    }

    /**
     * Stored only, since no layout is requested here; the values take effect at the next measure
     * pass.
     */
    @Override
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void setRotation(int rotation) {
        // The value is stored as scaleType and handed to fitVideoSize during the relayout
        // requested here.
        this.scaleType = rotation;
        requestLayout();
    }

    @Override
    public void setSurfaceCallback(SurfaceCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs only when surfaceHeight and contentHeight are both positive, so the initial -1 content
     * size changes nothing. contentHeight*surfaceWidth/contentWidth is integer division before the
     * float math: content 1920x1080 on a 1080x1920 surface gives 1080*1080/1920 = 607, then
     * 607*2/1920 ≈ 0.632, so the quad spans Y from about -0.316 to 0.316.
     */
    protected void updateViewScale() {
        if (surfaceHeight > 0 && contentHeight > 0) {
            viewScale = contentHeight * surfaceWidth / contentWidth * 2.0f / surfaceHeight * 1.0f;
            updateVertices();
        }
    }
}
