/*
 * Wraps a decoded message map with a type tag, and builds the Response subclass named by a
 * message's type string through reflection. The constructors here leave mType at NONE.
 */
package com.evmeto.lib.xdanmuku.utils;

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;

import java.util.HashMap;
import java.util.Locale;

public class Response {

    public HashMap<String, String> mData;
    public Type mType = Type.NONE;

    public Response(HashMap<String, String> data){
        mData = data;
    }

    public Response() {
    }

    /**
     * 创建消息返回
     */
    public static Response instanceOf(String type, HashMap<String, String> data) {

        try {
            // Uppercasing with Locale.US lets "chatmsg" match CHATMSG whatever the device locale;
            // an unknown name or a null type throws, and the catch falls through to a plain
            // Response.
            Type responseType = Type.valueOf(type.toUpperCase(Locale.US));
            // A null from getInstance is returned as is; only exceptions reach the fallback below.
            return responseType.getInstance(data);
        } catch (Exception e) {
        }

        return new Response(data);
    }


    public enum Type {
        NONE(Response.class),
        ERROR(ErrorBean.class),
        LOGINRES(RoomBean.class),
        CHATMSG(ChatMsgBean.class),
        RSS(LiveStatusBean.class),
        KEEPLIVE(KeepLiveBean.class),
        MEMBERINFORES(MemberInfoResBean.class);

        private Class<? extends Response> mResponseCls;

        Type(Class<? extends Response> responseCls) {
            mResponseCls = responseCls;
        }

        public Response getInstance(HashMap<String, String> data) {
            try {
                // Needs a public constructor whose single parameter is declared as HashMap; any
                // reflection failure yields null.
                return mResponseCls.getConstructor(HashMap.class).newInstance(data);
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return mType.name() + "...." + mData.toString();
    }

}
