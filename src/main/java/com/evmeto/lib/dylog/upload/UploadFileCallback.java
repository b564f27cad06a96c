/*
 * Receives a finished, non-empty zip from AttachZipTask for upload.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;

public interface UploadFileCallback {
    void onFileReady(File file);
}
