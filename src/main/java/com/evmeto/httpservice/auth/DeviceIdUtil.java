/*
 * Keeps one device id per app install, a random UUID cached in a static field and backed by two
 * stores: SharedPreferences and a deviceid.txt file in the external cache directory. Loading reads
 * both stores, prefers the file when they differ, and writes the winner back to both. When neither
 * store holds a value, a new UUID is generated and saved. buildDeviceHeader combines the id with
 * the app version name into the Base64 value that AuthInterceptor sends as User-Device.
 */
package com.evmeto.httpservice.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * 设备ID的生成与持久化(SharedPreferences + 外部缓存文件)
 */
public class DeviceIdUtil {

    /**
     * Process-wide cache. Empty means not yet loaded, and getDeviceId fills it on first use.
     */
    private static String deviceId = "";

    /**
     * 校验UUID是否符合规范
     */
    private static boolean isValidUuid(final String deviceId) {
        TextUtils.isEmpty(deviceId);
        // The whole string must be 8, 4, 4, 4 and 12 word characters joined by hyphens. Any
        // UUID.randomUUID().toString() value matches.
        return deviceId.matches("(\\w{8}(-\\w{4}){3}-\\w{12}?)");
    }

    /**
     * getDeviceId never returns empty, so this only replaces a loaded id of another shape. For
     * example, a stored "abc" becomes a fresh UUID written to both stores.
     */
    public static synchronized void ensureDeviceId(Context context) {
        if (!isValidUuid(getDeviceId(context))) {
            deviceId = UUID.randomUUID().toString();
            saveDeviceId(context, deviceId);
        }
    }

    /**
     * Produces Base64 of "<id>|v<versionName>", e.g. "…|v1.2". If the version lookup fails, it
     * ends in "|v". NO_WRAP keeps line breaks out of the header value.
     */
    public static String buildDeviceHeader(Context context) {

        String device = "";

        String deviceId = getDeviceId(context);
        String version = getAppVersion(context);

        StringBuilder sb = new StringBuilder();
        sb.append(deviceId);
        sb.append("|v");
        sb.append(version);

        device = sb.toString();

        return new String(Base64.encode(device.getBytes(), Base64.NO_WRAP));
    }

    /**
     * Synchronized together with ensureDeviceId on the class lock, so concurrent first calls
     * cannot generate and save two different UUIDs.
     */
    public static synchronized String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = loadStoredDeviceId(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            saveDeviceId(context, deviceId);
        }
        return deviceId;
    }

    private static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The file's lines are joined without separators, so a trailing newline is dropped. If the
     * external cache directory is unavailable, the exception is caught and the SharedPreferences
     * value is returned.
     */
    private static String loadStoredDeviceId(Context context) {
        String sharedDeviceId = context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
                .getString("device_info_uuid", "");
        try {
            StringBuffer sb = new StringBuffer();
            File readFile = new File(context.getExternalCacheDir().getCanonicalPath()
                    + "/deviceid.txt");
            if (!readFile.exists()) {
                // With no file, the SharedPreferences value (if any) is written out to create it.
                syncDeviceId(context, "", sharedDeviceId);
            } else {

                FileInputStream inputStream = new FileInputStream(readFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String lineTxt = null;
                while ((lineTxt = reader.readLine()) != null) {
                    sb.append(lineTxt);
                }
                inputStream.close();
                String fileContent = sb.toString();
                syncDeviceId(context, fileContent, sharedDeviceId);
                // File content wins over SharedPreferences whenever it is non-empty.
                return TextUtils.isEmpty(fileContent) ? sharedDeviceId : fileContent;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return sharedDeviceId;
    }

    /**
     * Makes the two stores agree. saveDeviceId always writes both, so each branch also rewrites
     * the store that already held the value.
     */
    private static void syncDeviceId(Context context, String fileContent, String sharedDeviceId) {
        if (TextUtils.isEmpty(fileContent) && TextUtils.isEmpty(sharedDeviceId)) {
            return;
        }
        if (TextUtils.isEmpty(fileContent) && !TextUtils.isEmpty(sharedDeviceId)) {
            //保存到文件
            saveDeviceId(context, sharedDeviceId);

        } else if (!TextUtils.isEmpty(fileContent) && TextUtils.isEmpty(sharedDeviceId)) {
            //保存到sharedpreference
            saveDeviceId(context, fileContent);

        } else if (!TextUtils.isEmpty(fileContent) && !TextUtils.isEmpty(sharedDeviceId)) {

            // On a mismatch the file value wins and overwrites SharedPreferences.
            if (!fileContent.equals(sharedDeviceId)) {
                saveDeviceId(context, fileContent);
            }
        }
    }

    /**
     * Empty ids are ignored. SharedPreferences is written with apply(), which does not block. A
     * failure writing the file does not undo the preferences write.
     */
    public static void saveDeviceId(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        FileOutputStream outputStream = null;
        try {

            context.getSharedPreferences("device_info", Context.MODE_PRIVATE)
                    .edit()
                    .putString("device_info_uuid", id)
                    .apply();

            File storageFile = context.getExternalCacheDir();
            // Opens without append, so the file holds only the latest id.
            outputStream = new FileOutputStream(storageFile.getCanonicalPath() + "/deviceid.txt");
            outputStream.write(id.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
