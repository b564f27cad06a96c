/*
 * Refreshes today's zip of recent .xlog files and prunes the zip output directory on a background
 * thread. UploadResultHandler judges each file there. Expired and code-0 files are deleted. A
 * code-1003 file is deleted and the zip is rebuilt with one more of the oldest logs left out.
 * deletedCount carries that number across the recursive passes into LogZipper.
 */
package com.evmeto.lib.dylog.upload;

import android.os.Process;

import com.evmeto.lib.dylog.DYLogManager;
import com.evmeto.lib.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogZipTask implements Runnable {

    private final UploadResultHandler fileChecker;
    private final boolean clearBeforeZip;
    /**
     * Number of 1003 deletions so far in this task. LogZipper skips this many of the oldest logs,
     * and the count never drops.
     */
    private int deletedCount = 0;

    public LogZipTask(boolean clear, UploadResultHandler checker) {
        clearBeforeZip = clear;
        fileChecker = checker;
    }

    /**
     * 清理文件夹
     */
    private void cleanDirectory(String path, boolean zipEnable) {
        if (zipEnable) {
            zipInfoLogs(path);
        }

        File directory = new File(path);
        if (directory.exists()) {
            for (File file : directory.listFiles()) {

                int sc = checkFile(file);
                // A file is kept only if its code is nonzero and it changed within 5 days
                // (432,000,000 ms). With no checker the code is 1002, so recent files stay.
                if(sc != 0 && System.currentTimeMillis() - file.lastModified() <= 5 * 24 * 60 * 60 * 1000L){
                    if(sc == 1003){
                        file.delete();
                        deletedCount ++;

                        // 重新打包并重新检查文件
                        cleanDirectory(path, true);
                        return;
                    }
                }else{
                    file.delete();
                }
            }
        }

    }

    /**
     * 返回值的意义
     * 0    : 删除
     * 1003 : 删除并重新打包
     * 未设置检查器时返回 1002
     */
    private int checkFile(File file){
        if(fileChecker != null){
            return fileChecker.handleUploadFile(file);
        }else{
            return 1002;
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        String dir = FileUtils.getDouyuDir().getAbsolutePath() + "/douyu/zipDYLog";
        cleanDirectory(dir, clearBeforeZip);
    }

    private void zipInfoLogs(String directoryPath) {
        DYLogManager.flushLogs(false);

        String packageName = DYLogManager.getAppContext().getPackageName();
        String loggerDirPath = FileUtils.getStorageDir().getAbsolutePath() + "/sampleapp/info/" + packageName;
        File loggerDir = new File(loggerDirPath);
        // The name depends only on the date, so every pass on the same day rebuilds one zip.
        String fileName = "DYLog_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File zip = new File(directoryPath, fileName + ".zip");
        if (zip.exists()) {
            zip.delete();//删除已存在的zip
        }
        if (!zip.getParentFile().exists()) {
            zip.getParentFile().mkdirs();
        }
        if (loggerDir.exists() && loggerDir.listFiles().length != 0) {
            try {
                LogZipper.zipRecentLogs(loggerDir, zip, deletedCount);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed zip is removed so no partial archive stays behind.
                zip.delete();
            }
        } else {
            File loggerDir2 = new File(loggerDirPath);
            if (loggerDir2.exists() && loggerDir2.listFiles().length != 0) {
                try {
                    LogZipper.zipRecentLogs(loggerDir2, zip, deletedCount);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
