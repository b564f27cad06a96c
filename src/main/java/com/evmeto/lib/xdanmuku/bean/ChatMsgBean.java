/*
 * Holds one chat message's text and sender nickname as a Response tagged Type.CHATMSG. The map
 * constructor passes the parsed key-value map first to the Response constructor and then, with
 * this object, to MessagePack.getChatMsgBean. The no-arg constructor only sets the tag, leaving
 * both strings at "" until the setters are called.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ChatMsgBean extends Response implements Serializable {

    /**
     * 内容
     */
    private String Content = "";
    /**
     * 昵称
     */
    private String nickName = "";
    /**
     * 聊天信息bean
     *
     * @param map
     */
    public ChatMsgBean(HashMap<String, String> map) {
        super(map);
        mType=Type.CHATMSG;
        // Java runs the "" field initializers right after super(map) returns, so any field values
        // this call sets are not reset afterwards.
        MessagePack.getChatMsgBean(this, map);
    }

    /**
     * 空参数构造方法
     */
    public ChatMsgBean() {
        mType=Type.CHATMSG;
    }

    /**
     * 获取内容
     * @return
     */
    public String getContent() {
        return Content;
    }

    /**
     * 获取昵称
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置内容
     * @param content
     */
    public void setContent(String content) {
        Content = content;
    }

    /**
     * 设置昵称
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 日志
     * @return
     */
    @Override
    public String toString() {
        return "ChatMsgBean{" +
                "Content='" + Content + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
