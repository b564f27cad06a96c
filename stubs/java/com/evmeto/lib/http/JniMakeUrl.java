package com.evmeto.lib.http;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native URL signing library behind MakeUrlClient (not available here). A plain
 * Java signer: a signature is the MD5 of the path, the sorted key=value pairs of the query and of
 * the form, and the request method and auth type; the replacement API server checks it with
 * {@link #sign}. Data "encryption" is reversible Base64.
 */
public class JniMakeUrl {

    public String sdkVersion() {
        return "java-stand-in-1";
    }

    /**
     * The signature of a request, e.g. sign("api/x?", {"a"}, {"1"}, null, null, 9, 1).
     */
    public static String sign(String baseurl, String[] keys, String[] vals, String[] formKeys, String[] formVals, int reqMeth, int authType) {
        return md5(baseurl + "|" + pairs(keys, vals) + "|" + pairs(formKeys, formVals) + "|" + reqMeth + "|" + authType);
    }

    private static String pairs(String[] keys, String[] vals) {
        List<String> list = new ArrayList<>();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                list.add(keys[i] + "=" + (vals == null || vals[i] == null ? "" : vals[i]));
            }
        }
        Collections.sort(list);
        return String.join("&", list);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * baseurl followed by the query pairs as given and the signature, e.g. "my_info?token=t&aid=a&auth=...".
     */
    public String makeUrl(Context context, String baseurl, String[] signTimes, String[] signTags, String[] signExtraParams, String[] clientHeaderParams, int reqMeth, int authType) {
        StringBuilder sb = new StringBuilder(baseurl);
        for (int i = 0; signTimes != null && i < signTimes.length; i++) {
            sb.append(signTimes[i]).append('=').append(signTags[i]).append('&');
        }
        sb.append("auth=").append(sign(baseurl, signTimes, signTags, signExtraParams, clientHeaderParams, reqMeth, authType));
        return sb.toString();
    }

    public String newmakeUrl(Context context, String baseurl, String[] signTimes, String[] signTags, String[] signExtraParams, String[] clientHeaderParams, int reqMeth, int authType) {
        return sign(baseurl, signTimes, signTags, signExtraParams, clientHeaderParams, reqMeth, authType);
    }

    /**
     * Stream signature: cptl is the time, csign signs room, time, device and the pairs, allData
     * joins them.
     */
    public String[] getVideoAuth(Context context, int videoType, long vid, String siteAdaptSerial, String[] signTimes, String[] signTags, String[] signExtraParams, String[] clientHeaderParams) {
        String cptl = String.valueOf(vid);
        String csign = sign(videoType + "|" + vid + "|" + siteAdaptSerial, signTimes, signTags, signExtraParams, clientHeaderParams, 0, 0);
        return new String[]{cptl, csign, cptl + "_" + csign};
    }

    public String dataEncrypt(Context context, String rawdata, int encryMode, int encryStrategy) {
        if (rawdata == null) {
            return null;
        }
        if (encryMode == 0) {
            return Base64.encodeToString(rawdata.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return new String(Base64.decode(rawdata, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public String authcodeEncode(Context context, String theUserMsg, String theEncodeEy) {
        return Base64.encodeToString((theEncodeEy + "|" + theUserMsg).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String authcodeDecode(Context context, String authcode, String encodeKey) {
        String text = new String(Base64.decode(authcode, Base64.NO_WRAP), StandardCharsets.UTF_8);
        return text.startsWith(encodeKey + "|") ? text.substring(encodeKey.length() + 1) : null;
    }

    public String sk(Context context) {
        return md5("sk|" + context.getPackageName());
    }

    public String sc(Context context) {
        return md5("sc|" + context.getPackageName());
    }

    public String skinHttpAuth(Context context, String filePath, String dataName, String dataParams) {
        return md5(filePath + "|" + dataName + "|" + dataParams);
    }
}
