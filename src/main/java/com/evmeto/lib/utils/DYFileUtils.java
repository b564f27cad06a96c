package com.evmeto.lib.utils;

import android.os.Environment;

import java.io.File;

/**
 * FileUtils plus paths under the root of shared storage, where other SDKs keep their logs.
 */
public class DYFileUtils extends FileUtils {

    public static File getDirInRoot(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }
}
