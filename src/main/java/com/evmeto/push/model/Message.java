/*
 * Parses one push payload, given as a JSON string, into seven string fields and exposes them
 * through plain getters and setters, with toString printing all of them for logs. The four public
 * constants are the string codes "1" to "4" for the push providers named in their comments.
 */
package com.evmeto.push.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable {
    // 个推
    public static final String GETUI = "1";
    // 华为
    public static final String HUAWEI = "2";
    // 小米
    public static final String XIAOMI = "3";
    // Flyme
    public static final String MEIZU = "4";

    /**
     * JSON member names read by the constructor; renaming one changes which payload member fills
     * the matching field.
     */
    private static final String KEY_MID = "mid";
    private static final String KEY_TICKER = "ticker";
    private static final String KEY_MSG_TYPE = "msg_type";
    private static final String KEY_JUMP = "jump";
    private static final String KEY_AC = "ac";
    private static final String KEY_VSRC = "vsrc";
    private static final String KEY_CHANNEL = "channel";

    private String mid;
    private String ticker;
    private String msgType;
    private String jump;
    private String ac;
    private String vsrc;
    private String channel;

    /**
     * A key missing from the payload yields an empty string rather than null.
     */
    public Message(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mid = jsonObject.optString(KEY_MID, "");
            ticker = jsonObject.optString(KEY_TICKER, "");
            msgType = jsonObject.optString(KEY_MSG_TYPE, "");
            jump = jsonObject.optString(KEY_JUMP, "");
            ac = jsonObject.optString(KEY_AC, "");
            vsrc = jsonObject.optString(KEY_VSRC, "");
            channel = jsonObject.optString(KEY_CHANNEL, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAc() {
        return ac;
    }

    public String getChannel() {
        return channel;
    }

    public String getJump() {
        return jump;
    }

    public String getMid() {
        return mid;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTicker() {
        return ticker;
    }

    public String getVsrc() {
        return vsrc;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setVsrc(String vsrc) {
        this.vsrc = vsrc;
    }

    @Override
    public String toString() {
        return "Message{" +
                "mid='" + mid + '\'' +
                ", ticker='" + ticker + '\'' +
                ", msgType='" + msgType + '\'' +
                ", jump='" + jump + '\'' +
                ", ac='" + ac + '\'' +
                ", vsrc='" + vsrc + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
