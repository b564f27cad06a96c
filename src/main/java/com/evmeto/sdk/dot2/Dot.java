/*
 * Holds one tracking event in short public fields named for the reported payload. getDot builds it
 * from a dotted key "ac.e.t", the session, the network type and the optional DotExt, which it
 * copies and then recycles. getKey rebuilds the key that the blacklist matches against.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNetUtils;

import java.io.Serializable;

public class Dot implements Serializable {
    interface Type {
        short DOT_EVENT = 1;
        short DOT_DURATION = 2;
        short DOT_PATH = 4;
    }

    interface EventId {
        short CLICK = 1;
        short PAGE_PV = 2;
        short EXPOSURE = 3;
        //启动加载
        short LAUNCH_LOAD = 4;
        short LAUNCH_BG_DISPLAY = 5;
        //退出
        short EXIT = 6;
        //后台(进入)
        short BACKGROUND = 7;
        //预览
        short PREVIEW = 8;
        //进程唤醒
        short PROCESS_WAKE = 9;
    }

    public String d;     //设备号
    public String i;       //用户ID

    public long ot;  //事件时间戳
    public String sid;  //会话ID
    public String net;  //网络类型（2g，3g...）
    public String r; //房间号
    public String cha;    //通道号
    public String u;    //地址，表示当前路径path
    public String ru;     //引用地址，表示上一级的path
    public String cid;    //栏目id
    public String tid;   //标签id
    public String chid;    //子栏目id
    public String p;    //顺位
    public String dur;    //时长
    public String pac;    //前置操作码

    public String ac;   //事件所在模块简写 request context
    public short e;     //事件id       request context
    public short t;    //事件类型 1：通用事件 2: 时长事件 4：路径       request context
    public String ver;  //版本号
    public ArrayMap<String, String> ext;  //扩展

    @Override
    public String toString() {
        return "Dot{" +
                "d='" + d + '\'' +
                ", i='" + i + '\'' +
                ", ac='" + ac + '\'' +
                ", e=" + e +
                ", t=" + t +
                ", ver='" + ver + '\'' +
                ", ot=" + ot +
                ", sid=" + sid +
                ", net=" + net +
                ", r='" + r + '\'' +
                ", cha='" + cha + '\'' +
                ", u='" + u + '\'' +
                ", ru='" + ru + '\'' +
                ", cid='" + cid + '\'' +
                ", tid='" + tid + '\'' +
                ", chid='" + chid + '\'' +
                ", p='" + p + '\'' +
                ", dur='" + dur + '\'' +
                ", pac='" + pac + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    private Dot() {
    }

    /**
     * Returns null instead of throwing when the key is malformed or either numeric part fails
     * Short.parseShort; for example "live.click.1" gives null. For "home.2.1" the Dot gets ac
     * "home", e 2 and t 1.
     */
    static Dot getDot(SessionObserver sessionObserver, String key, DotExt dotExt, String d, String i, String ver, long ot) {
        try {
            String[] keys = getKeys(key);
            if (keys != null) {
                Dot dot = new Dot();
                dot.d = d;
                dot.i = i;
                dot.ac = keys[0];
                dot.e = Short.parseShort(keys[1]);

                dot.t = Short.parseShort(keys[2]);

                dot.ver = ver;
                dot.ot = ot;


                dot.sid = sessionObserver == null ? null : sessionObserver.getSid();
                dot.net = DYNetUtils.getNetworkType();

                if (dotExt != null) {
                    dot.r = dotExt.r;
                    dot.cha = dotExt.cha;
                    dot.u = dotExt.u;
                    dot.ru = dotExt.ru;
                    dot.cid = dotExt.cid;
                    dot.tid = dotExt.tid;
                    dot.chid = dotExt.chid;
                    dot.p = dotExt.p;
                    dot.dur = dotExt.dur;
                    dot.pac = dotExt.pac;
                    // The map itself moves to the Dot; recycle below only clears the DotExt's
                    // reference, so the Dot keeps its entries.
                    dot.ext = dotExt.getExt();

                    // Returns the DotExt to its pool for reuse by DotExt.obtain.
                    dotExt.recycle();
                }

                return dot;
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    private static String[] getKeys(String key) {
        String[] result = null;

        // A key without a dot yields null. String.split drops trailing empty parts, so "a.1."
        // splits into two parts and is rejected, while "a..1" passes here and fails later in
        // parseShort.
        if (key != null && key.contains(".")) {
            result = key.split("\\.");
            //必须是3个
            if (result.length != 3) {
                result = null;
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two Dots are equal when their toString texts match, which covers every field including
        // ext.
        if (!(o instanceof Dot)) {
            return false;
        }
        String toString = ((Dot) o).toString();
        return TextUtils.equals(toString, toString());
    }

    @JSONField(serialize = false)
    public String getKey() {
        // Numbers print without leading zeros, so a Dot built from "home.02.1" reports key
        // "home.2.1"; blacklist entries must use that form to match.
        return ac + "." + e + "." + t;
    }
}
