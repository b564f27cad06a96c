/*
 * Turns key@=value/ text messages into maps; decodeStr2Map, the entry JniDanmu uses, runs the
 * character scanner getKVMap and then dealRedirect, and never throws. Alongside it sit a hex
 * encoder, a reader for a length-prefixed body from a stream, and two split-based decoders that do
 * no escape handling.
 */
package com.evmeto.lib.xdanmuku.x;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Locale;

public class MessageDecode {
    private static final boolean USE_NEW_PARSER = true;

    /**
     * Lowercase hex, two digits per byte; null or empty input returns null. Example: {10, -1}
     * gives "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();

        if (src == null || src.length <= 0) {
            return null;
        }

        for (int i = 0; i < src.length; i++) {
            // Masking turns a negative byte into 0..255, so -1 prints "ff" rather than "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);

            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Edits the map in place, comparing case-insensitively: {type=Redirect, msgtype=wdf_video}
     * gets type=wdf_video, and anything else is left alone.
     */
    private void dealRedirect(HashMap<String, String> respMsg) {
        if (respMsg != null) {
            String type = respMsg.get("type");
            if (type != null) {
                if ("REDIRECT".equals(type.toUpperCase(Locale.US))) {
                    String msgType = respMsg.get("msgtype");
                    if (msgType != null) {
                        msgType = msgType.toUpperCase(Locale.US);
                        if ("WDF_VIDEO".equals(msgType)) {
                            respMsg.put("type", "wdf_video");

                        }
                    }
                }

            }
        }
    }

    /**
     * 解析失败的时候，不应该崩溃
     */
    public static HashMap<String, String> decodeStr2Map(String msgKeyValue) {
        try {

            return new MessageDecode().doDecodeStr2Map(msgKeyValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from parsing ends here with an empty, mutable map, so callers never get
        // null.
        return new HashMap<>();
    }

    private HashMap<String, String> doDecodeStr2Map(String msgKeyValue) {

        HashMap<String, String> map = getKVMap(msgKeyValue);
        dealRedirect(map);
        return map;

    }

    /**
     * 解析 key@=value/ 格式的消息，'@' 后不是 '=' 时按原样保留
     */
    private HashMap<String, String> getKVMap(String msgKeyValue) {
        HashMap<String, String> kv = new HashMap<>();
        if (TextUtils.isEmpty(msgKeyValue)) {
            return kv;
        }
        StringBuilder cache = new StringBuilder();
        int total = msgKeyValue.length();
        char c;
        String key = "";
        // Scans one character at a time: '/' closes a pair, "@=" closes a key, and '@' before any
        // other character keeps both characters in the value, so escapes such as "@S" survive for
        // later unescaping. Trace: "type@=chatmsg/txt@=a@Sb/" gives type=chatmsg and txt=a@Sb.
        for (int i = 0; i < total; i++) {
            c = msgKeyValue.charAt(i);
            if (c == '/') {
                String val = cache.toString();
                // An empty value is skipped, but a value with no key is stored under "", e.g.
                // "abc/" yields {""=abc}.
                if (!TextUtils.isEmpty(val)) {
                    kv.put(key, val);
                }
                cache.delete(0, cache.length());
                //切换重来获取key
                key = "";
            } else if (c == '@') {
                // Consumes the character after '@'; a lone '@' at the very end is dropped.
                i++;
                if (i < total) {
                    char mark = msgKeyValue.charAt(i);
                    if (mark == '=') {
                        //说明key获取到了
                        key = cache.toString();
                        cache.delete(0, cache.length());
                    } else {
                        cache.append('@');
                        cache.append(mark);
                    }
                }

            } else {
                cache.append(c);
                // Stores the final pair when the text does not end in '/', as in "a@=b" giving
                // a=b.
                if (i == total - 1) {
                    //最后一个
                    String val = cache.toString();
                    if (!TextUtils.isEmpty(val) && !TextUtils.isEmpty(key)) {
                        kv.put(key, val);
                    }
                }
            }
        }
        // Covers text ending in an escape, where the last step took the '@' branch: "a@=b@S"
        // stores a=b@S here.
        String rest = cache.toString();
        if (!TextUtils.isEmpty(rest) && !TextUtils.isEmpty(key)) {
            kv.put(key, rest);
        }
        return kv;
    }

    /**
     * Reads a 4-byte little-endian length, skips the next 8 bytes, reads length minus 10 body
     * bytes and skips 2 more, 10 being those 8 plus 2. Example: a length of 20 gives a 10-byte
     * body.
     */
    private String getMsgBody(InputStream is) throws IOException {
        byte[] msgHead = new byte[4];

        DataInputStream dis = new DataInputStream(is);
        dis.readFully(msgHead);

        int bodyLen = toInt(msgHead) - 10;


        byte[] bytes = new byte[bodyLen];

        dis.readFully(new byte[8]);

        // A single read may return fewer bytes than asked, so the loop keeps reading the remainder
        // until the body is full or the stream ends.
        int readCount = is.read(bytes);

        int count = readCount;

        // bodyLen 为剩余未读取的长度
        while (readCount < bodyLen) {

            bodyLen -= readCount;

            byte[] temp = new byte[bodyLen];

            readCount = is.read(temp);
            if (readCount < 0) {
                throw new EOFException();
            }

            try {
                System.arraycopy(temp, 0, bytes, count, readCount);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            count += readCount;

        }


        is.skip(2);

        return new String(bytes);
    }

    private int toInt(byte[] bRefArr) {
        return ByteBuffer.wrap(bRefArr).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    public Bundle decodeContent(String content) {

        // Plain split with no escape handling; a pair lacking "@=", or one whose empty value split
        // drops, is skipped, so "k@=/" adds nothing.
        String[] pairs = content.split("/");


        Bundle result = new Bundle();

        for (String pair : pairs) {

            String[] keyValue = pair.split("@=");

            if (keyValue.length < 2) {
                continue;
            }

            result.putString(keyValue[0], keyValue[1]);


        }

        return result;
    }

    /**
     * Later duplicates of a key overwrite earlier ones; a null element throws inside the try and
     * is skipped.
     */
    private HashMap<String, String> getKVMap(String[] pairs) {
        HashMap<String, String> kv = new HashMap<>();
        for (String pair : pairs) {
            try {
                String[] keyValue = pair.split("@=");

                if (keyValue.length > 1) {
                    kv.put(keyValue[0], keyValue[1] == null ? "" : keyValue[1]);
                }
            } catch (Exception e) {
                //这里有可能会传进来null值，导致空指针，需要小心处理
                e.printStackTrace();
            }

        }
        return kv;
    }
}
