/*
 * Holds a room login reply tagged Type.LOGINRES as raw strings: user name, room group, pg, the
 * illegal-content flag with its warning and timestamp, now, npv, the union-login flag, level and
 * sceneId. It is filled either by the map constructor, which passes the map to Response and then
 * to MessagePack.getRoomBean, or by the no-arg constructor plus setters. The fields are declared
 * at the bottom, but Java runs their initializers right after super(map), before the MessagePack
 * call.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class RoomBean extends Response implements Serializable {

    /**
     * 登陆获取房间信息bean
     *
     * @param map
     */
    public RoomBean(HashMap<String, String> map) {
        super(map);
        mType = Type.LOGINRES;
        MessagePack.getRoomBean(this, map);
    }

    /**
     * Leaves every field at "" except level, which has no initializer and stays null.
     */
    public RoomBean() {
        mType = Type.LOGINRES;
    }

    /**
     * 获取用户昵称
     * @return
     */
    public String getUseName() {
        return useName;
    }

    /**
     * 获取房间组
     * @return
     */
    public String getRoomGroup() {
        return roomGroup;
    }

    /**
     * 获取是否被认证主播语音直播聊天间
     * @return
     */
    public String getPg() {
        return pg;
    }
    /**
     *
     * 是否发生房间非法消息
     * */
    public String getIs_illegal() {
        // Returns the raw string; per the field note, "1" means the room must close for illegal
        // content and "0" means normal. Compare it as text, not as a number.
        return is_illegal;
    }
    /**
     * 非法警告信息
     * */
    public String getIllegal_warning_content() {
        // The field note says this text should be shown when the connection is cut for illegal
        // content.
        return illegal_warning_content;
    }

    /**
     * 非法时间戳
     * */
    public String getIllegal_timestamp() {
        return illegal_timestamp;
    }

    /**
     * 当前的时间戳
     * */
    public String getNow() {
        return now;
    }

    /**
     * 从PHP服务器输出来的在线用户数，用户统计
     * */
    public String getNpv() {
        return npv;
    }

    /**
     * 是否联合登录的最终结果，1:联合登陆; 0: 未登陆
     * */
    public String getIs_union_login() {
        return is_union_login;
    }

    /**
     * 等级
     * @return
     */
    public String getLevel() {
        // Can return null, unlike the other getters, when neither the constructor call nor
        // setLevel has assigned it.
        return level;
    }

    /**
     * Not part of toString, so log output never shows it.
     */
    public  String getSceneId()
    {
        return sceneId;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setIs_illegal(String is_illegal) {
        this.is_illegal = is_illegal;
    }

    public void setIllegal_warning_content(String illegal_warning_content) {
        this.illegal_warning_content = illegal_warning_content;
    }

    public void setIllegal_timestamp(String illegal_timestamp) {
        this.illegal_timestamp = illegal_timestamp;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    public void setIs_union_login(String is_union_login) {
        this.is_union_login = is_union_login;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public  void setSceneId(String sceneId){
        this.sceneId=sceneId;
    }

    @Override
    public String toString() {
        // Prints level as "null" when unset and omits sceneId entirely.
        return "RoomBean{" +
                "useName='" + useName + '\'' +
                ", roomGroup='" + roomGroup + '\'' +
                ", pg='" + pg + '\'' +
                ", is_illegal='" + is_illegal + '\'' +
                ", illegal_warning_content='" + illegal_warning_content + '\'' +
                ", illegal_timestamp='" + illegal_timestamp + '\'' +
                ", now='" + now + '\'' +
                ", npv='" + npv + '\'' +
                ", is_union_login='" + is_union_login + '\'' +
                ", level='" + level + '\'' +
                '}';
    }

    private String useName = "";
    private String roomGroup = "";
    private String pg = "";
    //是否发生房间非法消息,1 表示房间因非法信息需要关闭, 0 房间正常
    private String is_illegal = "";
    //房间非法内容消息，假如是直接断开连接, 需要显示本内容
    private String illegal_warning_content = "";
    //非法时间戳
    private String illegal_timestamp = "";
    //当前的时间戳
    private String now = "";
    //从PHP服务器输出来的在线用户数, 用于统计
    private String npv = "";
    //是否联合登录的最终结果, 1: 联合登陆; 0: 未登陆
    private String is_union_login = "";
    /**
     * No initializer, so it defaults to null, not "".
     */
    private String level;

    private String sceneId = "";
}
