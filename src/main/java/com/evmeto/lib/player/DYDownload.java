/*
 * Wraps a native downloader: the constructor loads the native libraries, picks a Looper for event
 * delivery and hands native code a weak reference to this object. The public control and query
 * methods forward directly to native methods. Native code reports events through
 * postEventFromNative, which queues them as Messages on the chosen Looper. EventHandler then maps
 * each event code to one of four listener callbacks, so listeners run on that Looper's thread.
 * Native code owns mNativeContext, and a value of 0 there makes queued events be dropped.
 */
package com.evmeto.lib.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evmeto.lib.player.annotations.AccessedByNative;
import com.evmeto.lib.player.annotations.CalledByNative;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

public class DYDownload implements IDYDownload {
    private final static String TAG = DYPlayer.class.getName();

    /**
     * Written by native code; handleMessage treats 0 as released and discards any event that
     * arrives afterwards.
     */
    @AccessedByNative
    private long mNativeContext; // accessed by native methods
    /**
     * Stays null only when neither the constructing thread nor the main thread has a Looper, and
     * then every native event is discarded.
     */
    private EventHandler mEventHandler;
    private OnInfoListener mOnInfoListener;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    public DYDownload() {
        // The libraries must be loaded before native_setup runs, or the native methods cannot be
        // resolved.
        DYPlayer.loadLibrariesOnce();
        Looper looper;
        // Events go to the constructing thread when it has a Looper, and to the main thread
        // otherwise.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // native init
        native_setup(new WeakReference<DYDownload>(this));
    }

    /**
     * Each notify helper runs on the handler's thread and does nothing while its listener is null.
     */
    private final void notifyOnCompletion() {
        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(this);
    }

    private final void notifyOnError(int what, int extra) {
        if (mOnErrorListener != null)
            mOnErrorListener.onError(this, what, extra);
    }

    private final void notifyOnInfo(int what, long arg1, long arg2) {
        if (mOnInfoListener != null)
            mOnInfoListener.onInfo(this, what, arg1, arg2);
    }

    private final void notifyOnPrepared(long arg1) {
        if (mOnPreparedListener != null)
            mOnPreparedListener.onPrepared(this, arg1);
    }

    /**
     * The caller passes the WeakReference it got from native_setup, so holding it does not keep
     * this object alive; a collected object makes the event disappear quietly.
     */
    @CalledByNative
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        if (weakThiz == null)
            return;

        DYDownload download = (DYDownload) ((WeakReference) weakThiz).get();
        if (download == null)
            return;

        if (download.mEventHandler != null) {
            // Posting rather than calling the listener directly moves the callback off the native
            // caller's thread onto the Looper thread.
            Message m = download.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            download.mEventHandler.sendMessage(m);
        }
    }

    // listener setters
    @Override
    public final void setOnCompletionListener(DYDownload.OnCompletionListener listener) {
        // Setting a listener to null stops that callback; the field is read later on the handler
        // thread.
        mOnCompletionListener = listener;
    }

    @Override
    public final void setOnErrorListener(DYDownload.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public final void setOnInfoListener(DYDownload.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public final void setOnPreparedListener(DYDownload.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    // native methods
    private native void native_setup(Object weakThis);

    private native void native_init();

    private native void native_release();

    private native int native_start(String serverUrl, String savePath, long segmentInMs);

    private native void native_pause();

    private native void native_resume();

    private native void native_stop();

    private native int native_getDownloadStatus();

    private native long native_getCurrentPosition();

    private native long native_getDuration();

    private native void native_setSpeedPercent(int percent);

    /**
     * When the object is garbage collected, this releases the native side.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        native_release();
    }

    // IDYDownload implementation
    @Override
    public int start(String serverUrl, String savePath, long segmentInMs) {
        return native_start(serverUrl, savePath ,segmentInMs);
    }

    @Override
    public void pause() {
        native_pause();
    }

    @Override
    public void resume() {
        native_resume();
    }

    @Override
    public void stop() {
        native_stop();
    }

    @Override
    public void release() {
        native_release();
    }

    @Override
    public int getDownloadStatus() {
        return native_getDownloadStatus();
    }

    @Override
    public long getCurrentPosition() {
        return native_getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return native_getDuration();
    }

    @Override
    public void setSpeedPercent(int percent) {
        native_setSpeedPercent(percent);
    }

    /**
     * Static, with only a weak reference, so queued messages do not keep the downloader reachable.
     */
    private static class EventHandler extends Handler {
        private final WeakReference<DYDownload> mWeakDownload;

        public EventHandler(DYDownload mp, Looper looper) {
            super(looper);
            mWeakDownload = new WeakReference<DYDownload>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            DYDownload download = mWeakDownload.get();
            if (download == null || download.mNativeContext == 0) {
                Logger.d(TAG, "DYDownload went away with unhandled events " + msg.what);
                return;
            }
            // event codes posted from native code
            switch (msg.what) {
                // Code 100 passes 100 itself as the info code and widens arg1 and arg2 to long;
                // code 3 signals completion; code 1 passes arg1 as prepared data; code 2 passes
                // arg1 and arg2 as the error's what and extra.
                case 100:
                    download.notifyOnInfo(msg.what, msg.arg1, msg.arg2);
                    break;

                case 3:
                    download.notifyOnCompletion();
                    break;

                case 1:
                    download.notifyOnPrepared(msg.arg1);
                    break;

                case 2:
                    download.notifyOnError(msg.arg1, msg.arg2);
                    break;

                // Any other code is only logged.
                default:
                    Logger.d(TAG, "DYDownload went away with unknown event " + msg.what);
                    break;
            }
        }
    }
}
