/*
 * Holds a room's live-status message tagged Type.RSS: room id, live status, code, end time, rt and
 * rtv, all raw strings that start as "". Values arrive through the setters after the no-arg
 * constructor, or through the map constructor. That constructor passes the map to Response and
 * then, with this object, to MessagePack.getLiveStatusBEan. Nothing here parses or checks the
 * values. getCode returns the code untranslated, unlike ErrorBean's message lookup.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LiveStatusBean extends Response implements Serializable {
    /**
     * 房间ID
     */
    private String roomID = "";
    /**
     * 房间状态
     */
    private String liveStatus = "";
    /**
     * CODE
     */
    private String code = "";
    /**
     * 结束时间
     */
    private String endTime = "";
    /**
     * 结束时间
     */
    private String rt = "";
    /**
     * 结束时间
     */
    private String rtv = "";

    /**
     * 获取错误码
     *
     * @return
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取房间结束时间
     *
     * @return
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取直播间状态
     *
     * @return
     */
    public String getLiveStatus() {
        return liveStatus;
    }

    /**
     * 获取房间ID
     *
     * @return
     */
    public String getRoomID() {
        return roomID;
    }

    /**
     * 错误信息
     * @return
     */
    public String getRt() {
        return rt;
    }

    /**
     * 错误信息
     * @return
     */
    public String getRtv() {
        return rtv;
    }

    /**
     * 设置错误码
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 设置结束时间
     * @param endTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置直播间状态
     * @param liveStatus
     */
    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * 设置房间号
     * @param roomID
     */
    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    /**
     * 错误信息
     * @param rt
     */
    public void setRt(String rt) {
        this.rt = rt;
    }

    /**
     * 错误信息
     * @param rtv
     */
    public void setRtv(String rtv) {
        this.rtv = rtv;
    }

    /**
     * 日志
     *
     * @return
     */
    @Override
    public String toString() {
        // Lists all six fields, so it reflects whatever the constructor call or setters left in
        // them.
        return "LiveStatusBean{" +
                "roomID='" + roomID + '\'' +
                ", liveStatus='" + liveStatus + '\'' +
                ", code='" + code + '\'' +
                ", endTime='" + endTime + '\'' +
                ", rt='" + rt + '\'' +
                ", rtv='" + rtv + '\'' +
                '}';
    }

    /**
     * 直播间状态bean
     *
     * @param map
     */
    public LiveStatusBean(HashMap<String, String> map) {
        // Although the fields are declared above, their "" initializers run only after super(map)
        // returns and before the next two lines. So the Response constructor sees them unset,
        // while MessagePack sees them as "".
        super(map);
        mType = Type.RSS;
        MessagePack.getLiveStatusBEan(this, map);
    }

    /**
     * 空参数构造方法
     */
    public LiveStatusBean() {
        // Leaves all six fields at "" until the setters are used.
        mType = Type.RSS;
    }
}
