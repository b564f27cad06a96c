/*
 * Wraps the fl value of a member-info reply as a Response tagged Type.MEMBERINFORES. There is no
 * no-arg constructor, so every instance starts from a map that goes to Response and then to
 * MessagePack.getMemberInfoResBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用于获取是否为贵族的带fl的bean
 */
public class MemberInfoResBean extends Response implements Serializable {
    /**
     * 是否为贵族状态；2:贵族
     *
     * @param map
     */
    public MemberInfoResBean(HashMap<String, String> map) {
        super(map);
        mType = Type.MEMBERINFORES;
        MessagePack.getMemberInfoResBean(this, map);
    }

    /**
     * 贵族类型
     */
    private String fl = "";

    /**
     * 获取贵族类型
     * @return
     */
    public String getFl() {
        return fl;
    }

    /**
     * 设置贵族类型
     * @param fl
     */
    public void setFl(String fl) {
        this.fl = fl;
    }
}
