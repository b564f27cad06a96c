/*
 * Talks to the log server through a lazily built singleton that wraps a Retrofit client whose
 * OkHttp calls all pass through SignInterceptor. fetchConfig reads upload flags asynchronously,
 * hands them to the app's LogSettings and reports autoUploadCrashLog to a ConfigCallback;
 * DYLogManager answers both outcomes by calling uploadLog. uploadLog gives LogZipScheduler a
 * handler that posts the zipped log with device and app fields. On server code 0 the handler
 * collects the user's attachment paths and uploads them under the same uuid. Request URLs come
 * from getBaseUrl at call time, and did, app key and tag are read from DYLogManager, so init must
 * have run first.
 */
package com.evmeto.lib.dylog.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dylog.DYLogManager;
import com.evmeto.lib.dylog.LogUserHolder;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.dylog.sign.SignInterceptor;
import com.evmeto.lib.utils.AppVersionUtils;
import com.evmeto.lib.utils.ChannelUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.Md5Utils;

import app.base.AppContextHolder;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LogUploader {

    /**
     * Resolved once when the class loads; it is the host used by release builds and by run mode 0.
     */
    public static String defaultHost = hostSetting("https://log-upload.example");
    public static String liveHost = "https://log-live.example";
    public static String testHost = "https://log-test.example";
    public static String devHost = "https://log-dev.example";
    /**
     * Paths appended to the base URL for the config fetch, the log zip upload and the attachment
     * upload.
     */
    public static String configPath = "/japi/conf";
    public static String logPath = "/api/log";
    public static String attachPath = "/api/log/attach";

    /**
     * Last run mode read from the debug preferences; it is the default for the next read and is
     * never consulted in release builds.
     */
    private static int runMode = 0;

    /**
     * The one host setting of the app (system property api.host, else environment variable
     * API_HOST, as ApiConfig reads it) points uploads at that server; without it the own host stays.
     */
    private static String hostSetting(String ownHost) {
        String host = System.getProperty("api.host", System.getenv("API_HOST"));
        return host == null || host.isEmpty() ? ownHost : host;
    }

    private UploadApi uploadApi;
    private static volatile LogUploader instance;
    private CrashUploadFlags userInfo;

    private LogUploader() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(getBaseUrl());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new SignInterceptor());
        uploadApi = retrofitBuilder.client(builder.build()).build().create(UploadApi.class);
    }

    /**
     * Double-checked locking on the volatile instance means concurrent first calls build only one
     * uploader.
     */
    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * onResult fires only when a successful config has autoUploadCrashLog 0 or 1, and onFailure
     * only when the request fails. A non-zero code, any other flag value or a parse error calls
     * neither.
     */
    public interface ConfigCallback {

        void onResult(boolean isAllow);

        void onFailure(String error);

    }


    /**
     * With no user or no path list, nothing is sent. Existing files are taken as they are, a
     * directory contributes its direct children only (subfolders are added as plain paths), and
     * missing paths are skipped.
     */
    private void uploadAttachments(String uuid) {
        if (LogUserHolder.getUserInfo() == null) {
            return;
        }

        List<String> attachPaths = LogUserHolder.getUserInfo().getAttachPath();
        if (attachPaths == null) {
            return;
        }

        List<String> attaches = new ArrayList<>();
        for (String path : attachPaths) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    attaches.add(path);
                } else if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null) {
                        continue;
                    }
                    for (File f : files) {
                        attaches.add(f.getPath());
                    }
                }
            }
        }
        uploadAttachFiles(uuid, attaches);
    }

    public void uploadLogNow() {
        uploadLog(true);
    }


    //form-data; name=”deviceId”
    private RequestBody createTextBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * isUp is passed to LogZipScheduler unchanged. The handler's return value reports the outcome:
     * 0 means uploaded, 1003 means the zip is at or over the server's limit, and 1002 covers any
     * other failure.
     */
    public void uploadLog(final boolean isUp) {
        try {
            LogZipScheduler.submitZipTask(isUp, new UploadResultHandler() {
                @Override
                public int handleUploadFile(File zipFile) {
                    try {
                        String userName = "";
                        // A missing user or nickname is sent as an empty string.
                        if (LogUserHolder.getUserInfo() == null || LogUserHolder.getUserInfo().getNickName() == null) {
                            userName = "";
                        } else {
                            userName = LogUserHolder.getUserInfo().getNickName();
                        }
                        // 32 hex characters; the same id is later sent as logUUID so the
                        // attachments link to this log.
                        String uuid = UUID.randomUUID().toString().replace("-", "");
                        // Each entry becomes one text/plain form part; devIp carries
                        // LogSettings.getTag.
                        HashMap<String, RequestBody> map = new HashMap<>();
                        map.put("deviceId", createTextBody(DYLogManager.getConfig().getDid()));
                        map.put("uuid", createTextBody(uuid));
                        map.put("platform", createTextBody("android"));
                        map.put("timestamp", createTextBody(String.valueOf(System.currentTimeMillis())));
                        map.put("fileSize", createTextBody(String.valueOf(zipFile.length())));
                        map.put("fileMd5", createTextBody(Md5Utils.md5File(zipFile)));
                        map.put("userNickname", createTextBody(userName));
                        map.put("userToken", createTextBody(""));
                        map.put("appVersion", createTextBody(AppVersionUtils.getVersionName()));
                        map.put("appPkgName", createTextBody(AppVersionUtils.getPackageName()));
                        map.put("appChannel", createTextBody(ChannelUtils.getChannelName()));
                        map.put("devOS", createTextBody("android"));
                        map.put("devNetwork", createTextBody(DYNetUtils.getNetworkType()));
                        map.put("devModel", createTextBody(DYDeviceUtils.getMobileDeviceType()));
                        map.put("devIp", createTextBody(DYLogManager.getCallback().getTag()));
                        map.put("appName", createTextBody(AppVersionUtils.getPackageName()));
                        map.put("appKey", createTextBody(DYLogManager.getConfig().getAppKey()));

                        // 创建 RequestBody，用于封装构建RequestBody
                        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), zipFile);
                        // 对上传的文件，MultipartBody.Part是和文件貌似有关系的，和filename有关系
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", zipFile.getName(), body);

                        // execute is synchronous, so this handler blocks its thread until the
                        // server answers.
                        Call<ResponseBody> logBeanCall = uploadApi.uploadAttachment(getBaseUrl() + logPath, map, part);
                        Response<ResponseBody> response = logBeanCall.execute();

                        ResponseBody o = response.body();
                        // An unsuccessful response has a null body, so this line throws and the
                        // catch returns 1002.
                        String stringBody = o.string();

                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(stringBody);
                        StepLog.logStep("DYLogUploadManager","2222222=" + jsonObject.toJSONString());
                        String code = jsonObject.getString("code");
                        StepLog.logStep("DYLogUploadManager","code=" + code);
                        String sizE = "0";
                        // Without data the limit stays at 0 MB, so a 1003 answer then always
                        // returns 1003.
                        if (jsonObject.containsKey("data")) {
                            sizE = jsonObject.getString("data");
                        }
                        StepLog.logStep("DYLogUploadManager","3333333=" + jsonObject.toJSONString());
                        // Attachments are sent only after the log itself has been accepted.
                        if ("0".equals(code)) {
                            StepLog.logStep("DYLogUploadManager","日志上传成功");
                            uploadAttachments(uuid);
                            return 0;
                        } else if ("1003".equals(code)) {
                            // data is a limit in MB: data 5 gives 5 * 1024 * 1024 = 5242880 bytes,
                            // so a 6 MB zip returns 1003 and a 4 MB zip returns 1002. Non-numeric
                            // data throws and also ends as 1002.
                            long byMBSize = Integer.parseInt(sizE) * 1024 * 1024;
                            if (zipFile.length() >= byMBSize) {
                                StepLog.logStep("DYLogUploadManager","日志上传文件超过阈值");
                                return 1003;
                            }
                            StepLog.logStep("DYLogUploadManager","日志上传失败, data = " + sizE + "MB");
                            return 1002;
                        } else {
                            StepLog.logStep("DYLogUploadManager","日志上传失败");
                            return 1002;
                        }
                    } catch (Exception e) {
                        StepLog.logStep("DYLogUploadManager","日志上传异常 " + e.getMessage());
                        return 1002;
                    }
                }
            });
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Hands the list to LogZipScheduler together with a callback that posts the file it receives
     * to the attachment path, tagged with the log's uuid.
     */
    private void uploadAttachFiles(final String logUUID, List<String> attachFiles) {
        LogZipScheduler.submitUploadTask(new UploadFileCallback() {
            @Override
            public void onFileReady(File attachFile) {
                try {
                    String userName = "";
                    if (LogUserHolder.getUserInfo() == null || LogUserHolder.getUserInfo().getNickName() == null) {
                        userName = "";
                    } else {
                        userName = LogUserHolder.getUserInfo().getNickName();
                    }
                    StepLog.logStep("DYLogUploadManager","日志附件上传");
                    HashMap<String, RequestBody> map = new HashMap<>();
                    map.put("deviceId", createTextBody(DYLogManager.getConfig().getDid()));
                    map.put("logUUID", createTextBody(logUUID));
                    map.put("platform", createTextBody("android"));
                    map.put("timestamp", createTextBody(String.valueOf(System.currentTimeMillis())));
                    map.put("fileSize", createTextBody(String.valueOf(attachFile.length())));
                    map.put("fileMd5", createTextBody(Md5Utils.md5File(attachFile)));
                    map.put("userNickname", createTextBody(userName));
                    map.put("userToken", createTextBody(""));
                    map.put("appVersion", createTextBody(AppVersionUtils.getVersionName()));
                    map.put("appPkgName", createTextBody(AppVersionUtils.getPackageName()));
                    map.put("appChannel", createTextBody(ChannelUtils.getChannelName()));
                    map.put("devOS", createTextBody("android"));
                    map.put("devNetwork", createTextBody(DYNetUtils.getNetworkType()));
                    map.put("devModel", createTextBody(DYDeviceUtils.getMobileDeviceType()));
                    map.put("devIp", createTextBody(DYLogManager.getCallback().getTag()));
                    map.put("appName", createTextBody(AppVersionUtils.getPackageName()));

                    // 创建 RequestBody，用于封装构建RequestBody
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), attachFile);
                    // 对上传的文件，MultipartBody.Part是和文件貌似有关系的，和filename有关系
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", attachFile.getName(), body);

                    // The response content is not read; after any call that completes, the body is
                    // closed and the local file deleted. If anything throws, the file is kept and
                    // the error printed.
                    Call<ResponseBody> logBeanCall = uploadApi.uploadFile(getBaseUrl() + attachPath, map, part);
                    ResponseBody responseBody = logBeanCall.execute().body();
                    if (responseBody != null) {
                        responseBody.close();
                    }
                    attachFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, attachFiles);
    }

    /**
     * Asynchronous; the config request carries its fields as query parameters.
     */
    public void fetchConfig(final ConfigCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("appVersion", AppVersionUtils.getVersionName());
        map.put("appPkgName", AppVersionUtils.getPackageName());
        map.put("appChannel", ChannelUtils.getChannelName());
        map.put("deviceId", DYLogManager.getConfig().getDid());
        map.put("appName", AppVersionUtils.getPackageName());
        map.put("appKey", DYLogManager.getConfig().getAppKey());
        uploadApi.getRequest(getBaseUrl() + configPath, map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t.getMessage());
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody o = response.body();
                    String body = o.string();

                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        // The flags are stored on the singleton and passed to LogSettings before
                        // the callback runs, even when callback is null.
                        userInfo = JSON.parseObject(data, CrashUploadFlags.class);
                        DYLogManager.getCallback().applyUploadConfig(userInfo);
                        if (callback != null && userInfo != null) {
                            if ("0".equals(userInfo.autoUploadCrashLog)) {
                                callback.onResult(false);
                            } else if ("1".equals(userInfo.autoUploadCrashLog)) {
                                callback.onResult(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Release builds always use defaultHost. Debug builds reread run_mode from the DebugSp
     * preferences on each call: 0 default, 1 dev, 2 live, 3 test, and any other value keeps
     * defaultHost.
     */
    private String getBaseUrl() {
        String url = defaultHost;
        if (AppContextHolder.debug) {
            SharedPreferences debugSp = AppContextHolder.context.getSharedPreferences("DebugSp", Context.MODE_PRIVATE);
            runMode = debugSp.getInt("run_mode", runMode);
            if (runMode == 0) {
                url = defaultHost;

            } else if (runMode == 1) {
                url = devHost;

            } else if (runMode == 2) {
                url = liveHost;

            } else if (runMode == 3) {
                url = testHost;
            }
        }
        return url;
    }
}
