/*
 * Turns request parameters into parallel key and value arrays and hands them to MakeUrlClient,
 * which returns the signed URL. Both URL builders add aid, client_sys and time before flattening.
 * buildUrl takes lists, URL-encodes the query values and computes the time itself. buildSignedUrl
 * takes maps, passes the values unencoded and uses the caller's time, which UrlSigner supplies
 * from AuthInterceptor. The class also exposes RTMP token generation and data encryption through
 * the same client.
 */
package com.evmeto.httpservice.auth;

import android.content.Context;

import app.api.ApiConfig;
import com.evmeto.lib.http.MakeUrlClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 通过 MakeUrlClient 生成签名地址
 */

public class UrlBuilder {

    /**
     * The caller's list is modified in place, so reusing one list across calls repeats the three
     * added entries.
     */
    public static String buildUrl(Context context, String url, List<KeyValue> params, List<KeyValue> formParams, boolean isSSL) {

        if (params == null)
            params = new ArrayList<>();

        int api_version = ApiConfig.apiVersion;

        params.add(new KeyValue("aid", "androidxlv"));
        params.add(new KeyValue("client_sys", "android"));
        // Rounds down to whole minutes in seconds, e.g. 125000 becomes 120.
        long time = ServerTime.getServerTime() / 1000 / 60 * 60;
        params.add(new KeyValue("time", String.valueOf(time)));
        String[] strParms = new String[params.size()];
        String[] strVals = new String[params.size()];

        int index = 0;
        for (KeyValue kv : params) {
            strParms[index] = kv.getKey();
            // The single-argument encode uses the platform default charset. Form values below are
            // passed without encoding.
            strVals[index] = URLEncoder.encode(kv.getValue());
            index++;
        }

        String[] strFormKeys = null;
        String[] strFormVals = null;
        // A null or empty formParams leaves both form arrays null.
        if (formParams != null && formParams.size() > 0) {
            strFormKeys = new String[formParams.size()];
            strFormVals = new String[formParams.size()];
            index = 0;
            for (KeyValue kv : formParams) {
                strFormKeys[index] = kv.getKey();
                strFormVals[index] = kv.getValue();
                index++;
            }
        }

        return MakeUrlClient.getInstance().makeUrl(context, url, strParms, strVals, strFormKeys, strFormVals, api_version, 1);
    }

    /**
     * Always returns a bean. When MakeUrlClient does not return exactly three tokens, the bean
     * carries the same time with three empty strings.
     */
    public static RtmpEncryptBean getRtmpEncrypt(Context context, int version, String[] strParms, String[] strVals) {

        long time = ServerTime.getServerTime() / 1000 / 60 * 60;
        String[] tokens = MakeUrlClient.getInstance().getVideoAuth(context, version, time, DeviceIdUtil.getDeviceId(context),
                strParms, strVals, null, null);

        if (tokens == null || tokens.length != 3) {
            return new RtmpEncryptBean(time, "", "", "");
        }
        return new RtmpEncryptBean(time, tokens[0], tokens[1], tokens[2]);
    }

    /**
     * The caller's map is modified. put overwrites any aid, client_sys or time the caller already
     * supplied, so the time argument always wins.
     */
    public static synchronized String buildSignedUrl(Context context, String url, Map<String, String>
            params, Map<String, String> formParams, String time) {

        if (params == null)
            params = new HashMap<>();

        int api_version = ApiConfig.apiVersion;

        params.put("aid", "androidxlv");
        params.put("client_sys", "android");
        params.put("time", time);
        String[] strParms = new String[params.size()];
        String[] strVals = new String[params.size()];

        int index = 0;
        // Array order follows the map's iteration order. For the HashMaps built by UrlSigner, that
        // order is unspecified.
        Iterator<String> iter = params.keySet().iterator();
        while (iter.hasNext()) {
            strParms[index] = (String) iter.next();
            strVals[index] = params.get(strParms[index]);
            index++;
        }

        String[] strFormKeys = null;
        String[] strFormVals = null;
        if (formParams != null && formParams.size() > 0) {
            strFormKeys = new String[formParams.size()];
            strFormVals = new String[formParams.size()];
            index = 0;
            iter = formParams.keySet().iterator();
            while (iter.hasNext()) {
                strFormKeys[index] = (String) iter.next();
                strFormVals[index] = formParams.get(strFormKeys[index]);
                index++;
            }
        }

        return MakeUrlClient.getInstance().newmakeUrl(context, url, strParms, strVals, strFormKeys, strFormVals, api_version, 1);
    }

    /**
     * Delegates directly to MakeUrlClient.dataEncrypt.
     */
    public static String encryptData(Context context, String data) {
        return MakeUrlClient.getInstance().dataEncrypt(context, data, 0, 0);
    }

}
