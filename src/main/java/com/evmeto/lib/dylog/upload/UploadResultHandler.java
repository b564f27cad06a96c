/*
 * Uploads a log zip; LogUploader's handler returns 0, 1002 or 1003.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;

public interface UploadResultHandler {
    int handleUploadFile(File file);
}
