/*
 * Runs the SMS-code login flow: one call asks the passport host to send a verification code, and
 * the other trades phone, prefix and code for an SSO token. Each request builds a LoginApi client,
 * encrypts phone and prefix, runs on the IO scheduler and delivers on the main thread. There, an
 * ApiObserver turns the reply into LoginView callbacks. Every observer joins one
 * CompositeDisposable, so dispose() cancels all pending requests.
 */
package com.evmeto.vehicle.usercenter.login.processor

import android.text.TextUtils
import app.api.ApiConfig
import com.evmeto.httpservice.auth.EncryptionUtil
import com.evmeto.httpservice.framework.net.ApiObserver
import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.framework.net.RetrofitManager
import com.evmeto.httpservice.framework.net.WrapperModel
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.lib.dylog.DYLogManager
import com.evmeto.lib.utils.ParseUtils
import com.evmeto.vehicle.application.TVApplication
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.util.fromJson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 登录处理
 */
class LoginProcessor(var listener: LoginView?) {

    /**
     * A disposed CompositeDisposable disposes anything added later right away, so no new request
     * works after dispose().
     */
    private val disposables = CompositeDisposable()

    fun dispose() {
        disposables.dispose()
    }

    fun sendVerifyCode(prefix: String?, phone: String?) {
        val obs = object : ApiObserver<WrapperModel<*>>() {
            override fun onNext(wrapperModel: WrapperModel<*>?) {
                // An error value of 0 marks success. A null reply falls to the else branch, where
                // parseMessage(null) gives the fallback text.
                if (wrapperModel?.error == 0) {
                    ToastUtils.showOnMainThread("发送验证码成功")
                    listener?.onCodeSent()
                } else {
                    listener?.onCodeError(parseMessage(wrapperModel?.data))
                }
            }

            override fun onFailure(e: NetError) {
                listener?.onCodeError("网络异常")
            }
        }
        // The observer is added before subscribing, so a dispose() during the request still
        // cancels it.
        disposables.add(obs)
        RetrofitManager.getInstance().getRetrofit(ApiConfig.passportHost, "", null).create(LoginApi::class.java).
                sendCode(ParseUtils.parseCeilIntOrZero(ApiConfig.clientType), encrypt(phone), encrypt(prefix)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(obs)
    }

    /**
     * Uses the server data as the message only when it is a String; a map, number or null gives
     * the fixed fallback.
     */
    private fun parseMessage(data: Any?): String {
        if (data is String) {
            return data.toString()
        }
        return "未知错误"
    }

    fun loginWithCode(prefix: String?, phone: String?, code: String?) {
        // Any null argument ends the call silently, with no listener callback.
        if (prefix == null || phone == null || code == null) {
            return
        }
        val obs = object : ApiObserver<WrapperModel<*>>() {
            override fun onNext(wrapperModel: WrapperModel<*>?) {
                if (wrapperModel?.error == 0) {
                    try {
                        // The data is turned back into text and parsed as JSON. A null result and
                        // a thrown exception report the same error, and only the exception is
                        // logged.
                        val data = wrapperModel.data.toString()
                        val ssoTokenBean: SsoTokenBean? = data.fromJson(clz = SsoTokenBean::class.java)
                        if (ssoTokenBean != null) {
                            listener?.onLoginSuccess(ssoTokenBean)
                        } else {
                            listener?.onLoginError("接口数据异常")
                        }
                    } catch (e: Exception) {
                        listener?.onLoginError("接口数据异常")
                        DYLogManager.logError("VendorLoginProcessor", e.message)
                    }

                } else {
                    listener?.onLoginError(parseMessage(wrapperModel?.data))
                }
            }

            override fun onFailure(e: NetError) {
                listener?.onLoginError("网络异常")
            }
        }
        disposables.add(obs)
        RetrofitManager.getInstance().getRetrofit(ApiConfig.passportHost, "", null).create(LoginApi::class.java).
                loginByCode(ParseUtils.parseCeilIntOrZero(ApiConfig.clientType), encrypt(phone), encrypt(prefix), code).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(obs)
    }


    /**
     * 加密数据
     */
    fun encrypt(src: String?): String {
        // Null or empty input returns "" without calling EncryptionUtil.
        if (TextUtils.isEmpty(src)) {
            return ""
        }
        return EncryptionUtil.getEncryptData(TVApplication.getInstance().applicationContext, src)
    }

}
