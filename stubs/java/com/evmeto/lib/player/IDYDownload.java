/*
 * Stand-in for the native player engine's download interface (com.evmeto.lib.player.IDYDownload), which
 * can't be had: what DYDownload implements and the listeners it reports to.
 */
package com.evmeto.lib.player;

public interface IDYDownload {

    int start(String serverUrl, String savePath, long segmentInMs);

    void pause();

    void resume();

    void stop();

    void release();

    int getDownloadStatus();

    long getCurrentPosition();

    long getDuration();

    void setSpeedPercent(int percent);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IDYDownload download, long arg);
    }

    interface OnCompletionListener {
        void onCompletion(IDYDownload download);
    }

    interface OnErrorListener {
        void onError(IDYDownload download, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(IDYDownload download, int what, long arg1, long arg2);
    }
}
