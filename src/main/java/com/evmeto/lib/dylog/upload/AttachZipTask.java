/*
 * Runnable that zips attachment files at background thread priority and passes the archive to an
 * UploadFileCallback. Every run writes the same attach.zip under the storage dir. It deletes any
 * earlier copy first and creates missing folders. Only an archive that exists and has non-zero
 * length reaches the callback.
 */
package com.evmeto.lib.dylog.upload;

import android.os.Process;

import com.evmeto.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AttachZipTask implements Runnable {
    List<String> files;
    private final UploadFileCallback callback;

    public AttachZipTask(UploadFileCallback callback, List<String> files) {
        this.callback = callback;
        this.files = files;
    }

    private void zipAttachments() {
        String filePath = FileUtils.getStorageDir().getAbsolutePath() + "/sampleapp/zipAttach/attach.zip";
        File zipFile = new File(filePath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        if(!zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }
        try {
            LogZipper.zipFiles(files, zipFile);
        } catch (IOException e) {
            // A partial archive is discarded rather than handed on.
            zipFile.delete();
            return;
        }
        // The size check is what decides whether the callback runs.
        if(zipFile.exists() && zipFile.length() > 0) {
            if (null != callback) {
                callback.onFileReady(zipFile);
            }
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        zipAttachments();
    }
}
