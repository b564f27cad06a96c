/*
 * Pooled, chainable holder for the optional fields of one event. Callers fill it through obtain
 * and the set_ methods and pass it to addDot, and Dot.getDot copies its fields and recycles it.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.core.util.Pools;

import java.io.Serializable;

public final class DotExt implements Serializable {
    private DotExt() {}

    /**
     * Reuses a recycled instance when the pool has one; recycled instances have every field
     * cleared, so both paths start empty.
     */
    public static DotExt obtain() {
        DotExt dotExt = sDotExtPool.acquire();
        return dotExt == null ? new DotExt() : dotExt;
    }

    public String cha;    //通道号
    public String r; //房间号
    public String u;    //地址，表示当前路径path
    public String ru;     //引用地址，表示上一级的path
    public String cid;    //栏目id
    public String tid;   //标签id
    public String chid;    //子栏目id
    public String p;    //顺位
    public String dur;    //时长
    public String pac;    //前置操作码
    /**
     * Extra key-value pairs, created only on the first putExt; stays null when none are added.
     */
    private ArrayMap<String, String> ext;

    public ArrayMap<String, String> getExt() {
        return ext;
    }

    /**
     * A later value replaces an earlier one for the same key.
     */
    public DotExt putExt(String key, String value) {
        if (ext == null) {
            ext = new ArrayMap<>();
        }
        ext.put(key, value);
        return this;
    }

    /**
     * Holds at most 5 idle instances, and released ones beyond that are left for garbage
     * collection. Recycling the same instance twice while it sits in the pool throws
     * IllegalStateException.
     */
    private static Pools.SynchronizedPool<DotExt> sDotExtPool = new Pools.SynchronizedPool<>(5);

    /**
     * Called by Dot.getDot after copying. Once this runs, obtain can hand the instance to another
     * caller, so no reference to it should be used afterwards.
     */
    void recycle() {
        r = null;
        cha = null;
        u = null;
        ru = null;
        cid = null;
        tid = null;
        chid = null;
        p = null;
        dur = null;
        pac = null;
        ext = null;
        sDotExtPool.release(this);
    }

    public DotExt set_room_id(String roomID) {
        this.r = roomID;
        return this;
    }


    public DotExt set_chan_id(String channelId) {
        this.cha = channelId;
        return this;
    }


    public DotExt set_url(String url) {
        this.u = url;
        return this;
    }


    public DotExt set_ref_url(String refUrl) {
        this.ru = refUrl;
        return this;
    }


    public DotExt set_cate_id(String cateId) {
        this.cid = cateId;
        return this;
    }


    public DotExt set_tag_id(String tagId) {
        this.tid = tagId;
        return this;
    }


    public DotExt set_child_id(String childId) {
        this.chid = childId;
        return this;
    }


    public DotExt set_pos(String posId) {
        this.p = posId;
        return this;
    }


    public DotExt set_duration(String duration) {
        this.dur = duration;
        return this;
    }


    /**
     * Stores the given map itself, so later changes the caller makes to it show up in this DotExt
     * and in the Dot built from it.
     */
    public void setExt(ArrayMap<String, String> ext) {
        this.ext = ext;
    }

    public DotExt set_pre_action_code(String pac) {
        this.pac = pac;
        return this;
    }

    @Override
    public String toString() {
        // Null or empty fields are skipped, so for r "12" and p "3" only those two appear; ext is
        // printed whenever it is non-null, even if empty.
        StringBuilder sb = new StringBuilder();
        sb.append("DotExt{");

        if (!TextUtils.isEmpty(r))
            sb.append("r='" + r + "'");

        if (!TextUtils.isEmpty(cha))
            sb.append("  cha='" + cha + "'");

        if (!TextUtils.isEmpty(u))
            sb.append(" u='" + u + "'");

        if (!TextUtils.isEmpty(ru))
            sb.append("  ru='" + ru + "'");

        if (!TextUtils.isEmpty(cid))
            sb.append("  cid='" + cid + "'");

        if (!TextUtils.isEmpty(tid))
            sb.append("  tid='" + tid + "'");

        if (!TextUtils.isEmpty(chid))
            sb.append("  chid='" + chid + "'");

        if (!TextUtils.isEmpty(p))
            sb.append("  p='" + p + "'");

        if (!TextUtils.isEmpty(dur))
            sb.append("  dur='" + dur + "'");

        if (!TextUtils.isEmpty(pac))
            sb.append("  pac='" + pac + "'");

        if (ext != null) {
            sb.append("  ext='" + ext + "'");
        }

        return sb.toString();
    }
}
