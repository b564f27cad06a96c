/*
 * Carries an error as a Response tagged Type.ERROR: a string code, an int type, and a gate server
 * ip and port. The map constructor passes the map to Response and then to
 * MessagePack.getErrorBean. The no-arg constructor leaves code, ip and port at "" and type at 101.
 * getMessage and getMoreMessage each translate the current code through their own fixed table of
 * exact string matches and change no state. The two tables disagree on some codes and cover
 * different sets.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class ErrorBean extends Response implements Serializable {
    /**
     * 服务端发送过来的错误码,来分辨错误类型
     */
    private String code = "";
    /**
     * 错误类型
     */
    private int type=101;
    /**
     * gateServer IP
     */
    private String ip = "";
    /**
     * gateServer Port
     */
    private String port = "";


    /**
     * 错误信息
     *
     * @param map
     */
    public ErrorBean(HashMap<String, String> map) {
        super(map);
        mType = Type.ERROR;
        // The "" field initializers have already run once super(map) returned, so values set here
        // are kept.
        MessagePack.getErrorBean(this, map);
    }

    /**
     * 空参数构造方法
     */
    public ErrorBean() {
        mType = Type.ERROR;
    }

    /**
     * 获取错误码
     *
     * @return
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取错误ip
     *
     * @return
     */
    public String getIp() {
        return ip;
    }

    /**
     * 获取异常信息
     *
     * @return
     */
    public String getMessage() {
        String message;
        // Putting the constant first keeps a null code, which setCode(null) allows, from throwing;
        // it falls through every branch to "".
        if ("51".equals(code)) {
            message = "数据传输出错，无法恢复";
        } else if ("52".equals(code)) {
            message = "服务器关闭";
        } else if ("53".equals(code)) {
            message = "服务器繁忙";
        } else if ("54".equals(code)) {
            message = "服务器维护中";
        } else if ("55".equals(code)) {
            message = "用户满员";
        } else if ("56".equals(code)) {
            message = "IP封禁";
        } else if ("57".equals(code)) {
            message = "帐号封禁";
        } else if ("58".equals(code)) {
            message = "用户名密码错误";
        } else if ("59".equals(code)) {
            message = "用户在别处登录";
        } else if ("203".equals(code)) {
            message = "帐号密码错误";
        } else if ("206".equals(code)) {
            message = "系统时间时间有误，请重新设置";
        } else if ("444".equals(code)) {
            // The same code means something else in getMoreMessage: here "444" gives "连接服务器失败",
            // there "MsgRepeater响应超时". "443" likewise gives "网络异常" here but "GateServer响应超时"
            // there.
            message = "连接服务器失败";
            //发送信息失败
        } else if ("5000".equals(code)) {
            message = "发送失败";
            //赠送鱼丸失败
        } else if ("5001".equals(code)) {
            message = "赠送鱼丸失败";
            //网络异常错误码
        } else if ("443".equals(code)) {
            message = "网络异常";
        } else if ("267".equals(code)) {
            message = "系统提示：抱歉，您的帐号目前打开的房间过多~";
        } else {
            message = "";
        }

        return message;
    }

    /**
     * 获取服务器返回更详细的服务器异常信息
     *
     * @return
     */
    public String getMoreMessage() {
        String message;
        if ("51".equals(code)) {
            message = "数据传输出错，无法恢复";
        } else if ("52".equals(code)) {
            message = "服务器关闭";
        } else if ("53".equals(code)) {
            message = "服务器繁忙";
        } else if ("54".equals(code)) {
            message = "服务器维护中";
        } else if ("55".equals(code)) {
            message = "用户满员";
        } else if ("56".equals(code)) {
            message = "IP封禁";
        } else if ("57".equals(code)) {
            message = "帐号封禁";
        } else if ("58".equals(code)) {
            message = "用户名密码错误";
        } else if ("59".equals(code)) {
            message = "用户在别处登录";
        } else if ("203".equals(code)) {
            message = "帐号密码错误";
        } else if ("206".equals(code)) {
            message = "系统时间时间有误，请重新设置";
        } else if ("442".equals(code)) {
            // Codes 442, 445, 447, 5002, 5003 and 5004 appear only in this table; getMessage
            // returns "" for each of them.
            message = "心跳发送失败";
            //GateServer响应超时
        } else if ("443".equals(code)) {
            message = "GateServer响应超时";
            //msgRepeater响应超时
        } else if ("444".equals(code)) {
            message = "MsgRepeater响应超时";
            //GateServer登录包发送失败
        } else if ("445".equals(code)) {
            message = "GateServer登录包发送失败";
            //msgRepeater 登录包发送失败
        } else if ("447".equals(code)) {
            message = "msgRepeater登录包发送失败";
            //发送信息失败
        } else if ("5000".equals(code)) {
            message = "网络原因发送弹幕失败";
            //赠送鱼丸失败
        } else if ("5001".equals(code)) {
            message = "网络原因赠送鱼丸失败";
            //连接gateServer ip失败
        } else if ("5002".equals(code)) {
            message = "链接gateServer ip失败";
            //解析msgRepeater host失败
        } else if ("5003".equals(code)) {
            message = "解析msgRepeater host失败";
            //链接msgRepeater host失败
        } else if ("5004".equals(code)) {
            message = "链接msgRepeater host失败";
        } else {
            // As in getMessage, a null, empty or unlisted code yields "".
            message = "";
        }
        return message;
    }

    /**
     * 获取弹幕服务器端口号
     *
     * @return
     */
    public String getPort() {
        return port;
    }

    /**
     * 获取错误类型
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 设置错误码
     *
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 设置弹幕服务器ip
     *
     * @param ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 设置弹幕服务器端口号
     *
     * @param port
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * 设置错误类型
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 日志
     *
     * @return
     */
    @Override
    public String toString() {
        // Shows only code; ip, port and type are left out of the log text.
        return "ErrorBean{" +
                "code='" + code + '\'' +
                '}';
    }
}
