/*
 * Wraps zip and upload work in runnables and queues both on the shared LogThreadPool, so callers
 * return at once while the work runs in the background.
 */
package com.evmeto.lib.dylog.upload;

import java.util.List;

public class LogZipScheduler {

    public static void submitZipTask(boolean needZipLog, UploadResultHandler checker) {
        LogZipTask mRunnable = new LogZipTask(needZipLog, checker);
        LogThreadPool.getInstance().execute2(mRunnable);

    }

    public static void submitUploadTask(UploadFileCallback callback, List<String> files){
        AttachZipTask mRunnable = new AttachZipTask(callback, files);
        LogThreadPool.getInstance().execute2(mRunnable);
    }
}
