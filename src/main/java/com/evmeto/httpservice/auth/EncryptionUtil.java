package com.evmeto.httpservice.auth;

import android.content.Context;

/**
 * UrlBuilder's data encryption and stream signature under the names the login and live code use.
 */
public class EncryptionUtil {

    public static String getEncryptData(Context context, String data) {
        return UrlBuilder.encryptData(context, data);
    }

    public static RtmpEncryptBean getRtmpEncrypt(Context context, int version, String[] strParms, String[] strVals) {
        return UrlBuilder.getRtmpEncrypt(context, version, strParms, strVals);
    }
}
