/*
 * Fetches, verifies and loads replacement native libraries. requestHotfix posts device details to
 * an update server. On a matching answer, downloadFromStorage saves a zip into tempLibsDir,
 * verifyMd5 checks it against the server's digest, and installLibrary unpacks it into libDir.
 * setRequiredFiles and setupLibPaths must run first, because the file list starts null and the
 * path fields start empty. loadLibs then copies each listed file to a directory the caller gives
 * and loads it with System.load. The OkHttp callbacks run on the client's dispatcher threads and
 * share the path and download fields with the calling thread.
 */
package com.dy.rtc.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.evmeto.lib.utils.FileUtils;
import com.evmeto.lib.utils.Md5Utils;

import app.base.AppContextHolder;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HotfixManager {
    /**
     * Static, so once loadLibs succeeds, every later call in the process returns true without
     * loading anything again.
     */
    private static volatile boolean libraryLoaded = false;
    /**
     * Set by setupLibPaths to root/libfix/dyrtc/libs/<package>/<version>/<jni>/. It ends in a
     * separator so file names can be appended directly.
     */
    private String libDir = "";
    private String libsRootDir = "";
    private String tempLibsDir = "";
    private String[] requiredFiles;
    private String serverAddr = "";
    private String ipAddr = "";
    private int maxWaitTime = 0;
    private String downloadUrl = "";
    private String fileName = "";
    private String md5Sum = "";
    private static volatile int httpTimeoutMillis = 1000;
    /**
     * Makes loadConfig run at most once, on the first nextRandomDelay call.
     */
    private boolean configLoaded = false;
    private static HotfixManager instance = null;
    /**
     * Read from the DebugSp preferences. A nonzero value picks the alternate default server in
     * requestHotfix.
     */
    private int runMode = 0;

    /**
     * run_mode is read only here, so the singleton never sees later changes to the preference.
     */
    private HotfixManager() {
        SharedPreferences preferences = AppContextHolder.context.getSharedPreferences("DebugSp",
                Activity.MODE_PRIVATE);
        runMode = preferences.getInt("run_mode", runMode);
        Log.i("DYHotfixManager", "RUN_MODE=" + runMode);

        log(0, "DYHotfixManager");
    }

    /**
     * Locks on the class on every call, so all callers share one instance created on first use.
     */
    public static HotfixManager getInstance() {
        synchronized (HotfixManager.class) {
            if (instance == null)
                instance = new HotfixManager();
        }

        return instance;
    }

    /**
     * A field changes only when the file gives a non-empty string or a positive wait. A missing
     * file or unparsable JSON leaves all three fields as they were.
     */
    private void loadConfig() {
        do {
            File rootDirFile = FileUtils.getRootDir();
            if (rootDirFile == null) {
                log(0, "get root dir failed.");
                break;
            }
            String rootDir = rootDirFile.getAbsoluteFile() + File.separator;
            log(0, "get root dir directory:" + rootDir);
            // With root /r/, the file read is /r/libfix/dyrtc/conf/hotfix_config.json.
            String configPath = rootDir + "libfix/dyrtc/conf/hotfix_config.json";
            File file = new File(configPath);
            if (!file.exists()) {
                log(0, "srcFile donot exist, file name:" + file.getAbsolutePath());
            } else {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    String stream = readStream(fis);
                    log(0, "config buffer:" + stream);
                    JSONObject jsonObject = new JSONObject(stream);
                    String ipAddrString = jsonObject.optString("ipaddr", "");
                    if (ipAddrString.length() > 0) {
                        ipAddr = ipAddrString;
                    }
                    String serverAddrString = jsonObject.optString("hotfix_server_addr", "");
                    if (serverAddrString.length() > 0) {
                        serverAddr = serverAddrString;
                    }
                    int tmpWaitTime = jsonObject.optInt("max_hofix_wait_time", 0);
                    if (tmpWaitTime > 0) {
                        maxWaitTime = tmpWaitTime;
                    }
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } while (false);
    }

    /**
     * Subtracts the instant 1970-01-01 00:00:00, parsed in the default time zone, from the current
     * time, and returns 0 if parsing fails. The result becomes the timestamp header and the input
     * to buildSign.
     */
    private long getEpochMillis() {
        long millis = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d2 = new Date();
        try {
            Date d = simpleDateFormat.parse("1970-01-01 00:00:00");
            millis = d2.getTime() - d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }

    // Request signature: MD5 of the timestamp joined with the shared secret.
    private String buildSign(String timeStamp) {
        String secret = timeStamp + "#" + "<SIGN_SECRET>";
        return Md5Utils.md5(secret);
    }

    /**
     * Copies the list only on the first call and ignores later calls, so the file set is fixed for
     * the process. A null list on the first call throws NullPointerException.
     */
    public void setRequiredFiles(String[] list) {
        if (requiredFiles == null) {
            requiredFiles = new String[list.length];

            for (int i = 0; i < list.length; ++i) {
                requiredFiles[i] = list[i];
            }
        }
    }

    /**
     * Returns true only when every required file is already in the version directory.
     * setRequiredFiles must be called first, since the loop reads requiredFiles.length.
     */
    public boolean setupLibPaths(String packageName, String versionName, String jniVersion) {
        boolean ret = false;
        do {
            File rootDirFile = FileUtils.getRootDir();
            if (rootDirFile == null) {
                log(0, "get root dir failed.");
                break;
            }
            String rootDir = rootDirFile.getAbsolutePath() + File.separator;
            log(0, "root dir directory:" + rootDir);
            // For package p, version 1.2 and jni 3, libDir is <root>libfix/dyrtc/libs/p/1.2/3/.
            libDir = rootDir + "libfix/dyrtc/libs" + File.separator + packageName + File.separator + versionName + File.separator + jniVersion + File.separator;
            libsRootDir = rootDir + "libfix/dyrtc/libs";
            tempLibsDir = rootDir + "libfix/dyrtc/templibs";


            for (int i = 0; i < requiredFiles.length; ++i) {
                String file = libDir + requiredFiles[i];
                if (!new File(file).exists()) {
                    log(0, file + " does not exist.");
                    return ret;
                }
            }
            ret = true;
        } while (false);

        return ret;
    }

    /**
     * Stops at the first missing file or load failure and returns false. Files loaded before that
     * stay loaded, but libraryLoaded stays false, so the next call starts over from the first
     * file. An unset or empty list also returns false.
     */
    public boolean loadLibs(String libPath) {
        boolean ret = libraryLoaded;

        do {
            if (ret)
                break;
            if (requiredFiles == null || requiredFiles.length <= 0)
                break;
            for (int i = 0; i < requiredFiles.length; ++i) {
                String file = libDir + requiredFiles[i];
                if (!new File(file).exists()) {
                    log(0, file + " does not exist.");
                    return false;
                }

                // The library is loaded from the copy in libPath, not from libDir.
                copyLib(libDir, requiredFiles[i], libPath, requiredFiles[i]);
                String rtcJniPath = libPath + File.separator + requiredFiles[i];
                log(0, "try load hotfix library: " + rtcJniPath);
                try {
                    System.load(rtcJniPath);
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                log(0, "load hotfix library done: " + rtcJniPath);
            }
            libraryLoaded = true;
            ret = libraryLoaded;

        } while (false);

        return ret;
    }

    // Random delay below the configured maximum wait time (falls back to the given value).
    public int nextRandomDelay(int i) {
        // The config is read lazily here, so requestHotfix uses the server and ip address from the
        // file only if this method ran first.
        if (!configLoaded) {
            configLoaded = true;

            loadConfig();
        }

        // The fallback sticks. With no config value and i = 3000, maxWaitTime becomes 3000, later
        // arguments are ignored, and the result falls in 0..2999. A bound of zero or less makes
        // nextInt throw IllegalArgumentException.
        if (maxWaitTime == 0) {
            maxWaitTime = i;
        }
        Random rand = new Random();
        return rand.nextInt(maxWaitTime);
    }


    /**
     * Static and never reset, so at most two requests are sent per process. The counter goes up
     * before sending, so failed attempts also use up a try.
     */
    public static int retryCount = 0;

    public void requestHotfix(String moduleName,
                              String packageName,
                              String clientVersion,
                              String jniVersion,
                              String soVersion,
                              String arch,
                              String channel,
                              String did) {

        if (retryCount >= 2) {
            return;
        }
        retryCount++;

        // An address from the config file takes priority. Otherwise run_mode chooses between two
        // fixed hosts.
        if (serverAddr.length() == 0) {
            if (runMode != 0) {
                serverAddr = "10.1.101.14:8000";
            } else {
                serverAddr = "update.example:8000";
            }
        }
        log(0, "server addr:" + serverAddr);
        String url = "http://" + serverAddr + "/hotfixupd";

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(httpTimeoutMillis, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = client.build();

        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        // One timestamp string feeds both the header and the sign, so the two always agree.
        String timeStamp = String.valueOf(getEpochMillis());
        Request.Builder requestBuilder = new Request.Builder().url(url)
                .addHeader("accept", "application/json")
                .addHeader("timestamp", timeStamp)
                .addHeader("sign", buildSign(timeStamp))
                .addHeader("Content-Type", "application/json")
                .post(RequestBody.create(JSON, buildRequestJson(moduleName, clientVersion, jniVersion, soVersion, arch, channel, did)));
        Request request = requestBuilder.build();

        if (request == null) {
            log(0, "new Request.Builder failed.");
            return;
        }

        Call call = okHttpClient.newCall(request);

        // The call is asynchronous, so requestHotfix returns before any response arrives.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log(0, "hotfix request failed.");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                int responseCode = response.code();
                log(0, "request hotfix status: " + responseCode);
                if (responseCode != 200) {
                    log(0, "unexpected response code " + responseCode);
                    response.close();
                } else {
                    try {
                        String resStr = response.body().string();
                        log(0, "request hotfix response:" + resStr);

                        try {
                            JSONObject jsonObject = new JSONObject(resStr);
                            // The answer must have status 0 and fixdown.action 0. getLong, getInt
                            // and getString throw JSONException on a missing key; that is caught
                            // below and ends the callback.
                            long status = jsonObject.getLong("status");
                            if (status != 0) {
                                log(0, "request hotfix failed, status=" + status + "reponse data:" + resStr);
                                return;
                            }

                            JSONObject hotfixJson = jsonObject.getJSONObject("fixdown");
                            int action = hotfixJson.getInt("action");
                            if (action != 0) {
                                log(0, "request hotfix failed, action=" + action + "reponse data:" + resStr);
                                return;
                            }

                            String downloadUrl = hotfixJson.getString("download_url");
                            String fileName = hotfixJson.getString("file_name");
                            String md5 = hotfixJson.getString("md5_sum");

                            File fileDir = new File(tempLibsDir + File.separator + fileName);
                            // A zip already in tempLibsDir whose MD5 matches is reused with no
                            // download. Installation is skipped if all required files are present;
                            // otherwise the zip is unpacked again.
                            if (fileDir.exists() && verifyMd5(fileDir, md5)) {
                                if (checkLibFilesExist()) {
                                    log(0, "library exist, no need download again.");
                                }else {
                                    log(0, "zip exist, start prepare library.");
                                    installLibrary(fileDir);
                                }
                            } else if (downloadUrl.length() > 7 &&
                                    downloadUrl.contains("http://") &&
                                    hotfixJson.getString("module_name").equals(moduleName) &&
                                    hotfixJson.getString("package_name").equals(packageName) &&
                                    hotfixJson.getString("jni_version").equals(jniVersion) &&
                                    hotfixJson.getString("arch_version").equals(arch)) {
                                // These are stored in fields because downloadFromStorage reads its
                                // inputs from them.
                                HotfixManager.this.downloadUrl = downloadUrl;
                                HotfixManager.this.fileName = fileName;
                                HotfixManager.this.md5Sum = md5;
                                downloadFromStorage();
                            } else {
                                log(0, "request hotfix failed, invalid request response." + resStr);
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Joins lines with \n, so every line ending becomes \n and a final newline is always added.
     * Closing the reader also closes the stream it reads from.
     */
    private String readStream(InputStream is) throws IOException {
        InputStreamReader in = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(in);
        StringBuffer buffer = new StringBuffer("");
        String line = "";
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
            buffer.append("\n");
        }
        in.close();
        return buffer.toString();
    }

    /**
     * Builds {"devinfo":{...}}. channel, ipaddr and did are added only when non-empty, packageName
     * is not sent, and a JSON error yields an empty body.
     */
    private String buildRequestJson(String moduleName,
                                    String clientVersion,
                                    String jniVersion,
                                    String soVersion,
                                    String arch,
                                    String channel,
                                    String did) {
        JSONObject bodyObject = new JSONObject();

        try {
            JSONObject devinfoObj = new JSONObject();
            devinfoObj.put("module_name", moduleName);
            devinfoObj.put("client_version", clientVersion);
            devinfoObj.put("jni_version", jniVersion);
            devinfoObj.put("arch_version", arch);
            devinfoObj.put("so_version", soVersion);

            if (channel.length() > 0)
                devinfoObj.put("channel", channel);

            if (ipAddr.length() > 0)
                devinfoObj.put("ipaddr", ipAddr);

            if (did.length() > 0)
                devinfoObj.put("did", did);

            bodyObject.put("devinfo", devinfoObj);

            String requestBody = bodyObject.toString();
            log(0, "hotfix request:" + requestBody);
            return requestBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Copies the fields into finals first, so the callback uses the values as they were when the
     * call was made.
     */
    public void downloadFromStorage() {
        final String url = downloadUrl;
        final String fileName = this.fileName;
        final String md5 = this.md5Sum;
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(httpTimeoutMillis, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = client.build();
        log(0, "request storage url:" + url);

        MediaType JSON = MediaType.parse("text/x-markdown; charset=utf-8");
        Request.Builder requestBuilder = new Request.Builder().url(url)
                .get();

        Request request = requestBuilder.build();

        if (request == null) {
            log(0, "new Request.Builder failed.");
            return;
        }

        Call call = okHttpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log(0, "download storage file failed.");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                int responseCode = response.code();
                if (responseCode != 200) {
                    log(0, "unexpected response code " + responseCode);
                    response.close();
                } else {
                    log(0, "get download response from storage server.");
                    File fileDir = new File(tempLibsDir + File.separator + fileName);
                    log(0, "start download file from storage.");
                    // writeResponseToFile clears tempLibsDir, so an older zip is removed before
                    // the new one is written. The MD5 check then rejects truncated or wrong
                    // content before anything is installed.
                    writeResponseToFile(response, fileDir);
                    if (!fileDir.exists() || !verifyMd5(fileDir, md5)) {
                        log(0, "download file from storage failed.");
                    } else {
                        log(0, "download zip file done.");
                        installLibrary(fileDir);
                    }
                }
            }
        });
    }

    void log(int id, String s) {
        Log.i("DYHotfixManager", s);
    }

    /**
     * Deletes the whole libs tree, including other packages and versions, before unpacking into
     * libDir. If the tree does not exist, unzipLibrary creates libDir itself.
     */
    private void installLibrary(File path) {
        try {
            File tmpDir = new File(libsRootDir);
            if (tmpDir.exists()) {
                deleteRecursively(tmpDir);
                tmpDir.mkdirs();
            }
            unzipLibrary(path, libDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is written flat into outputDirectory under its URL-encoded name, so lib/a.so
     * becomes lib%2Fa.so and nested folders are not recreated. A null entry stream stops the whole
     * unpack, but the finally block still closes the zip.
     */
    private void unzipLibrary(File zipFile, String outputDirectory) throws IOException {
        File output = new File(outputDirectory);
        if (!output.exists()) {
            output.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
            Enumeration<?> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                InputStream is = zip.getInputStream(entry);
                if (is == null) {
                    log(0, "getInputStream failed.");
                    return;
                }
                OutputStream os = null;
                try {
                    File file = new File(outputDirectory,
                            URLEncoder.encode(entry.getName(), "UTF-8"));
                    if (!file.exists()) {
                        File parent = file.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                    }
                    os = new FileOutputStream(file);
                    int len = 0;
                    byte[] buf = new byte[1024 * 1024];
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                    os.flush();
                } finally {
                    closeQuietly(os);
                    closeQuietly(is);
                }
                log(0, "prepare library done.");
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Compares the computed digest to the expected one with equals, so letter case must match
     * exactly. Returns false for a missing file or when no digest can be computed.
     */
    private boolean verifyMd5(File fileDir, String md5) {
        boolean ret = false;
        bk:
        {
            if (fileDir.exists()) {
                String lineString = Md5Utils.md5File(fileDir);
                if (lineString == null) {
                    log(0, "get file md5 failed.");
                    break bk;
                }
                log(0, "download zip file md5: " + lineString);
                if (lineString.equals(md5)) {
                    log(0, "md5 check done.");
                    ret = true;
                }
            } else {
                log(0, "file donot exists.");
            }
        }

        return ret;
    }

    /**
     * Deletes tempLibsDir, recreates the target's parent, then streams the body in 2 KB chunks.
     * The response is closed in finally whether or not the copy succeeded. An IO error leaves a
     * partial file, which the later MD5 check rejects.
     */
    private void writeResponseToFile(Response response, File path) {
        InputStream is = response.body().byteStream();
        if (is != null && path != null) {
            File tempDir = new File(tempLibsDir);
            if (tempDir.exists())
                deleteRecursively(tempDir);
            if (!path.getParentFile().exists()) {
                path.getParentFile().mkdirs();
            }
            OutputStream os = null;
            try {
                os = new FileOutputStream(path);
                byte[] buf = new byte[1024 * 2];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                os.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(os);
                response.close();
            }

        } else {
            log(0, "invalid input.");
        }
    }

    /**
     * Works depth first, deleting children before their directory, because File.delete fails on a
     * non-empty directory. The result of each delete is logged.
     */
    private void deleteRecursively(File dir) {
        for (File child : dir.listFiles()) {
            if (child.isDirectory())
                deleteRecursively(child);
            else
                log(0, child + ":" + child.delete() + "");
        }

        log(0, dir + ":" + dir.delete() + "");
    }

    /**
     * Unlike setupLibPaths, returns true when the list is unset or empty.
     */
    private boolean checkLibFilesExist() {
        boolean ret = true;
        bk:
        {
            if (requiredFiles == null || requiredFiles.length <= 0) {
                break bk;
            }
            for (int i = 0; i < requiredFiles.length; ++i) {
                String file = libDir + requiredFiles[i];
                if (!new File(file).exists()) {
                    log(0, file + " does not exist.");
                    return false;
                }
            }
        }

        return ret;
    }

    /**
     * Copies filePathOfRaw/newPath to filePath/fileName in 1 KB chunks. On a copy error the
     * partial destination file is deleted, so no truncated library is left behind.
     */
    private void copyLib(String filePathOfRaw, String newPath, String filePath, String fileName) {

        String lineString = filePathOfRaw + File.separator + newPath;
        File file = new File(lineString);
        if (!file.exists()) {
            log(0, "srcFile donot exist, file name:" + file.getAbsolutePath());
        } else {
            String filePath1 = filePath + File.separator + fileName;
            File dFile = new File(filePath1);
            if (!dFile.getParentFile().exists()) {
                dFile.getParentFile().mkdirs();
            }

            if (file.exists()) {
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    fis = new FileInputStream(file);
                    fos = new FileOutputStream(dFile);
                    byte[] temp = new byte[1024];

                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    int len;
                    while ((len = fis.read(temp)) != -1) {
                        fos.write(temp, 0, len);
                    }
                    fis.close();
                    fos.flush();
                    fos.close();
                    if (dFile.exists()) {
                        log(0, "file exsit: " + fileName);
                    } else {
                        log(0, "file donot exsit: " + fileName);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    closeQuietly(fos);
                    log(0, "copy incomplete, remove " + fileName + ":" + dFile.delete());
                } finally {
                    closeQuietly(fis);
                    closeQuietly(fos);
                }
            }
        }
    }

    /**
     * Logs and swallows close errors, so cleanup in finally blocks cannot replace the outcome of
     * the work before it.
     */
    private void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
