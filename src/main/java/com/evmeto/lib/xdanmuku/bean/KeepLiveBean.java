/*
 * Holds a keep-alive message tagged Type.KEEPLIVE with tick, uc, rap and hot, all kept as raw
 * strings. The map constructor stores the map in the inherited mData field itself, relying on
 * Response's implicit no-arg constructor. It then hands this object and that map to
 * MessagePack.getKeepLive. The no-arg constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 房间通用信息bean
 */
public class KeepLiveBean extends Response implements Serializable {

    /**
     * 房间通用信息
     *
     * @param mData
     */
    public KeepLiveBean(HashMap<String, String> mData) {
        // Set directly instead of through super(map), so this path does not run Response's map
        // constructor.
        this.mData = mData;
        mType = Type.KEEPLIVE;
        // The tick initializer has already run by this point, so values set by this call are not
        // overwritten afterwards.
        MessagePack.getKeepLive(this, this.mData);
    }

    /**
     * 空构造方法
     */
    public KeepLiveBean() {
        mType = Type.KEEPLIVE;
    }

    /**
     * 服务器时间
     */
    private String tick = "";
    /**
     * 服务器时间
     */
    private String uc;
    /**
     * 状态；3--"礼物"
     */
    private String rap;
    /**
     * 人气值
     */
    private String hot;

    /**
     * 获取人气值
     * @return
     */
    public String getHot() {
        return hot;
    }

    /**
     * 获取礼物信息
     * @return
     */
    public String getRap() {
        return rap;
    }

    /**
     * 获取时间戳
     * @return
     */
    public String getTick() {
        return tick;
    }

    /**
     * 获取时间戳
     * @return
     */
    public String getUc() {
        return uc;
    }

    /**
     * 设置人气值
     * @param hot
     */
    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * 设置礼物状态
     * @param rap
     */
    public void setRap(String rap) {
        this.rap = rap;
    }

    /**
     * 设置时间戳
     * @param tick
     */
    public void setTick(String tick) {
        this.tick = tick;
    }

    /**
     * 设置时间戳
     * @param uc
     */
    public void setUc(String uc) {
        this.uc = uc;
    }

    /**
     * 打印日志
     * @return
     */
    @Override
    public String toString() {
        return "KeepLiveBean{" +
                "tick='" + tick + '\'' +
                ", uc='" + uc + '\'' +
                ", rap='" + rap + '\'' +
                ", hot='" + hot + '\'' +
                '}';
    }
}
