/*
 * Copies fields from a decoded key-value message map into a bean the caller supplies and returns
 * that same bean, with one static helper per message kind. Every value is read with HashMap.get
 * and stored as a string, so a key absent from the map leaves null in the bean unless a helper
 * substitutes a default.
 */
package com.evmeto.lib.xdanmuku.utils;

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;

import java.util.HashMap;

public class MessagePack {

    /**
     * Fills content and nick name on the given instance; no new bean is created, so the caller's
     * object and the returned one are the same.
     */
    public static ChatMsgBean getChatMsgBean(ChatMsgBean chatMsgBean, HashMap<String, String> hashMap) {
        // "txt" must be present, or replaceAll throws NullPointerException. The text is unescaped
        // by reading "@S" as "/" and then "@A" as "@" (the other order would turn a typed "@S" into "/").
        chatMsgBean.setContent(hashMap.get("txt").replaceAll("@S","/").replaceAll("@A","@"));
        chatMsgBean.setNickName(hashMap.get("nn"));
        // 解析到的聊天包数据生成ChatMsgBean
        return chatMsgBean;
    }

    /**
     * Stores the code, ip and port values unparsed; a missing key gives null.
     */
    public static ErrorBean getErrorBean(ErrorBean errorBean, HashMap<String, String> hashMap) {
        // 解析到的错误包数据生成ErrorBean
        errorBean.setCode(hashMap.get("code"));
        errorBean.setIp(hashMap.get("ip"));
        errorBean.setPort(hashMap.get("port"));
        return errorBean;
    }


    public static KeepLiveBean getKeepLive(KeepLiveBean keepLiveBean, HashMap<String, String> hashMap) {
        // 解析到的心跳数据生成KeepLiveBean
        keepLiveBean.setUc(hashMap.get("uc"));
        keepLiveBean.setRap(hashMap.get("rap"));
        keepLiveBean.setHot(hashMap.get("hot"));
        return keepLiveBean;
    }


    /**
     * Maps the short wire keys to fields, e.g. "rid" to the room ID and "ss" to the live status;
     * the others keep their key names.
     */
    public static LiveStatusBean getLiveStatusBEan(LiveStatusBean liveStatusBean, HashMap<String, String> hashMap) {
        // 直播间改变状态时解析到的数据生成LiveStatusBean
        liveStatusBean.setRoomID(hashMap.get("rid"));
        liveStatusBean.setLiveStatus(hashMap.get("ss"));
        liveStatusBean.setCode(hashMap.get("code"));
        liveStatusBean.setEndTime(hashMap.get("endtime"));
        liveStatusBean.setRt(hashMap.get("rt"));
        liveStatusBean.setRtv(hashMap.get("rtv"));
        return liveStatusBean;
    }


    /**
     * Only the "fl" entry is copied; every other key in the map is ignored.
     */
    public static MemberInfoResBean getMemberInfoResBean(MemberInfoResBean memberInfoResBean, HashMap<String, String> hashMap){
        memberInfoResBean.setFl(hashMap.get("fl"));
        return memberInfoResBean;

    }

    /**
     * Of the ten fields set here, only the illegal warning content and the union login flag turn
     * null into an empty string; the rest stay null when their key is absent.
     */
    public static RoomBean getRoomBean(RoomBean bean, HashMap<String, String> map) {
        bean.setUseName(map.get("username"));
        bean.setRoomGroup(map.get("roomgroup"));
        bean.setNpv(map.get("npv"));
        String pg = map.get("pg");
        bean.setPg(pg);
        bean.setIs_illegal(map.get("is_illegal"));
        String ill_ct = map.get("ill_ct");
        // Example: a map without "ill_ct" yields "" here, while a missing "ill_ts" leaves the
        // timestamp null.
        bean.setIllegal_warning_content(ill_ct == null ? "" : ill_ct);
        bean.setIllegal_timestamp(map.get("ill_ts"));
        bean.setNow(map.get("now"));
        String is_union_login = map.get("is_union_login");
        bean.setIs_union_login(is_union_login != null ? is_union_login : "");
        bean.setSceneId(map.get("sceneid"));
        return bean;
    }

}
