package com.evmeto.lib.http;

import android.content.Context;

/**
 * makeurl sdk 调用封装
 */
public class MakeUrlClient {

    private static final String TAG = "ZC_MakeUrlClient";

    private JniMakeUrl mJniMakeUrl;

    private static MakeUrlClient mMakeUrlClientControl;

    /**
     * Every public method forwards its arguments unchanged to this one JniMakeUrl and returns its
     * result as is. Checking or converting inputs happens there, not here.
     */
    private MakeUrlClient() {
        mJniMakeUrl = new JniMakeUrl();
    }

    public static MakeUrlClient getInstance() {
        // Returns the shared client, building it and its JniMakeUrl on the first call only.
        if (mMakeUrlClientControl == null) {
            mMakeUrlClientControl = new MakeUrlClient();
        }
        return mMakeUrlClientControl;
    }

    /**
     * 获取makeurl的版本
     *
     * @return 版本
     */
    public String MakeUrlSDKVersion() {
        return mJniMakeUrl.sdkVersion();
    }

    /**
     * authcode解密函数
     *
     * @param context   应用上下文
     * @param authcode  被解密串
     * @param encodeKey 密钥
     * @return 解密串
     */
    public String authcodeDecode(Context context, String authcode, String encodeKey) {
        // Context, input string and key are passed through unchanged; the result and its null or
        // failure handling come from JniMakeUrl.
        return mJniMakeUrl.authcodeDecode(context, authcode, encodeKey);
    }

    /**
     * authcode编码函数
     *
     * @param context     应用上下文
     * @param theUserMsg  被加密串
     * @param theEncodeEy 密钥
     * @return 加密串
     */
    public String authcodeEncode(Context context, String theUserMsg, String theEncodeEy) {
        return mJniMakeUrl.authcodeEncode(context, theUserMsg, theEncodeEy);

    }

    /**
     * 加解密函数
     *
     * @param context       应用上下文
     * @param rawdata       原始串
     * @param encryMode     加解密模式
     * @param encryStrategy 加解密策略
     * @return 处理后的串
     */
    public String dataEncrypt(Context context, String rawdata, int encryMode, int encryStrategy) {
        // encryMode and encryStrategy are passed on as plain ints. Their allowed values are set by
        // JniMakeUrl, not checked here.
        return mJniMakeUrl.dataEncrypt(context, rawdata, encryMode, encryStrategy);
    }


    /**
     * 获取视频播放认证信息
     *
     * @param context   应用上下文
     * @param videoType
     * @param vid
     * @param siteAdaptSerial
     * @param signTimes
     * @param signTags
     * @param signExtraParams
     * @param clientHeaderParams
     */
    public String[] getVideoAuth(Context context,
                                 int videoType, long vid, String siteAdaptSerial, String[] signTimes, String[] signTags, String[] signExtraParams, String[] clientHeaderParams) {
        // The returned array comes straight from JniMakeUrl; its length and slot meanings are
        // defined there.
        return mJniMakeUrl.getVideoAuth(context, videoType, vid, siteAdaptSerial, signTimes, signTags, signExtraParams, clientHeaderParams);
    }


    /**
     * 地址认证
     *
     * @param context            上下文
     * @param baseurl            基本信息
     * @param signTimes          参与签名时间
     * @param signTags           参与认证标签
     * @param signExtraParams    额外参数
     * @param clientHeaderParams 客户端头部参数
     * @param reqMeth            请求方法
     * @param authType           认证类型
     * @return 认证后地址
     */
    public String makeUrl(Context context, String baseurl,
                          String[] signTimes, String[] signTags, String[] signExtraParams, String[] clientHeaderParams, int reqMeth, int authType) {
        // makeUrl and newmakeUrl take identical arguments and differ only in which JniMakeUrl
        // method they call. Callers pick the variant.
        return mJniMakeUrl.makeUrl(context, baseurl, signTimes, signTags, signExtraParams, clientHeaderParams, reqMeth, authType);
    }

    /**
     * 新地址认证
     *
     * @param context            上下文
     * @param baseurl            基本信息
     * @param signTimes          参与签名时间
     * @param signTags           参与认证标签
     * @param signExtraParams    额外参数
     * @param clientHeaderParams 客户端头部参数
     * @param reqMeth            请求方法
     * @param authType           认证类型
     * @return 认证后地址
     */
    public String newmakeUrl(Context context,String baseurl,
                             String[] signTimes, String[] signTags, String[] signExtraParams, String[] clientHeaderParams, int reqMeth, int authType){
        return mJniMakeUrl.newmakeUrl(context,baseurl,signTimes,signTags,signExtraParams,clientHeaderParams,reqMeth,authType);
    }


    /**
     * 获取签名串
     *
     * @param context 应用上下文
     * @return 签名串
     */
    public String sk(Context context) {
        return mJniMakeUrl.sk(context);
    }

    public String sc(Context context) {
        return mJniMakeUrl.sc(context);
    }

    /**
     * 皮肤包鉴权接口
     *
     * @param filePath   皮肤包的filePath
     * @param dataName
     * @param dataParams
     */
    public String skinHttpAuth(Context context, String filePath, String dataName, String dataParams) {
        // filePath, dataName and dataParams reach JniMakeUrl as given, together with context.
        return mJniMakeUrl.skinHttpAuth(context, filePath, dataName, dataParams);
    }
}
