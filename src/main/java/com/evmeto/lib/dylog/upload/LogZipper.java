/*
 * Builds zip archives from log files, copying through a 1 KB buffer. zipRecentLogs picks .xlog
 * files from a directory by age and can skip the oldest; zipFiles archives a given list of paths.
 * Both close the archive in finally, even when a copy fails.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogZipper {

    /**
     * 将本地日志压缩为zip文件
     */
    public static void zipRecentLogs(File directory, File targetZipFile, int skipped) throws IOException {
        // A non-directory argument writes nothing and leaves the target untouched.
        if (directory.isDirectory()) {
            byte[] buffer = new byte[1024];
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(targetZipFile));
            try {
            File[] fileList = directory.listFiles();
            // Oldest first, so the skip count removes the oldest matching logs.
            Arrays.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(final File object1, final File object2) {
                    return Long.compare(object1.lastModified(), object2.lastModified());
                }
            });
            for (final File file : fileList) {
                // Only regular .xlog files modified less than 5 days ago count toward skipping or
                // get zipped.
                if (file.isFile()
                        && System.currentTimeMillis() - file.lastModified() < 5 * 24 * 60 * 60 * 1000L
                        && file.getName().endsWith(".xlog"))
                {
                    //最近5天的文件
                    skipped--;
                    // skipped drops once per match, so with skipped 2 and five matches only the
                    // newest three are zipped.
                    if(skipped < 0){
                        InputStream input = new FileInputStream(file);
                        try {
                        // Entries use the bare file name, without its directory.
                        zos.putNextEntry(new ZipEntry(file.getName()));

                        int length;
                        while ((length = input.read(buffer)) != -1) {
                            zos.write(buffer, 0, length);
                        }

                        } finally {
                        input.close();
                        }
                    }
                }
            }
            } finally {
            zos.close();
            }
        }
    }

    /**
     * zip指定的文件到某个特定路径
     *
     * @param files
     * @param targetPath
     * @throws IOException
     */
    public static void zipFiles(List<String> files, File targetPath) throws IOException {
        byte[] buffer = new byte[1024];
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(targetPath));
        try {

        for (String v : files) {
            File file = new File(v);
            // Missing paths and directories are skipped without error.
            if (file.exists() && file.isFile()) {
                InputStream input = new FileInputStream(file);
                try {
                int length;
                // Entries are named by base name only, so two paths ending in the same file name
                // make putNextEntry throw a ZipException.
                zos.putNextEntry(new ZipEntry(file.getName()));
                while ((length = input.read(buffer)) != -1) {
                    zos.write(buffer, 0, length);
                }

                } finally {
                input.close();
                }
            }
        }

        } finally {
        zos.close();
        }
    }
}
