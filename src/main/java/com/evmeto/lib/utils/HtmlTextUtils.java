/*
 * String helpers for turning HTML into plain text, mapping null to empty, and stripping a "[room="
 * ... "]" marker from content.
 */
package com.evmeto.lib.utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML文本处理工具类
 */

public class HtmlTextUtils {

    private static final Pattern EMPTY_STR_PATTERN = Pattern.compile("(^(\\s)*(((n|N)(u|U)(l|L)(l|L)))?(\\s)*$)");

    /**
     * Null or empty input yields ""; otherwise the trimmed markup is parsed by Html.fromHtml and
     * flattened to its plain text.
     */
    public static String htmlToText(String html) {
        if (TextUtils.isEmpty(html))
            return "";

        return String.valueOf(Html.fromHtml(html.trim()));
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }


    /**
     * 对带有房间信息的内容进行处理，去除 [room= 与 ] 标记
     *
     * @param colorTag 用于构造匹配字符集合的字符
     */
    public static String removeRoomTag(String content, String colorTag) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(colorTag)) {
            return "";
        }
        if (!((content.indexOf("[") != -1) && (content.indexOf("[") < content.lastIndexOf("]")))) {                  //防止"]...["的非法情况
            return content;
        }
        try {
            int count = content.length();
            // The possessive repetition of a class built from colorTag makes each match a maximal
            // run of those characters; the loop keeps the end of the last run containing "[room="
            // and one past the start of the last run containing "]".
            Pattern p = Pattern.compile("[" + colorTag + "]*+", Pattern.CASE_INSENSITIVE);
            StringBuffer sbStr = new StringBuffer(content);
            Matcher m = p.matcher(content);
            int tag2End = 0;
            int blackEnd = 0;
            while (m.find()) {
                if (m.group().contains("[room=")) {
                    tag2End = m.end();
                }
                if (m.group().contains("]")) {
                    blackEnd = m.end() - m.group().length() + 1;
                }
            }
            // Drops the six characters of "[room=" before tag2End and the one character before
            // blackEnd; e.g. "a[room=x]b" with runs "[room=" ending at 7 and "]" starting at 8
            // gives 7 and 9, so "axb". Any index error is swallowed and the content returned
            // unchanged.
            content = content.substring(0, tag2End - 6) + content.substring(tag2End, blackEnd - 1) + content.substring(blackEnd, count);
        } catch (Exception e) {
        }
        return content;
    }
}
