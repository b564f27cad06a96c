/*
 * Runs QR-code login for a screen that implements QrCodeView. fetchQrCode requests a code, parses
 * it and renders it as a bitmap through the view. It then merges an expiry timer with a polling
 * loop and keeps only the first item, so whichever emits first cancels both. Polling repeats the
 * scan/auth call and maps each response to a continue, success or stop result, ending at the first
 * result that is not a continue. On success it sends a login-task notification and fetches user
 * info, and reports the outcome to the view; failures reach the view through showError with codes
 * 101, 102 or 103.
 */
package com.evmeto.vehicle.application.login.qrcode

import android.graphics.Bitmap
import android.util.Size

import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.framework.net.NetSubscriber
import com.evmeto.httpservice.framework.net.NetTransformers
import com.evmeto.httpservice.framework.net.WrapperModel
import com.evmeto.httpservice.model.QrCodeBean
import com.evmeto.httpservice.model.QrScanUserBean
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.httpservice.model.UserBean

import com.evmeto.lib.dylog.DYLogManager
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.session.TokenUtils
import com.evmeto.vehicle.application.util.NoOpCallback
import com.evmeto.vehicle.application.util.fromJson

import app.api.ApiConfig
import app.api.ApiServices

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * description: 二维码登陆业务封装
 */
class QRCodeLoginHelper(qrCodeView: QrCodeView) {

    /**
     * The only field: every UI update in this class goes through this view.
     */
    private val view: QrCodeView = qrCodeView

    /**
     * 获取二维码
     */
    fun fetchQrCode(): Disposable {
        // The form request sends biz_type from ApiConfig. QrCodeParser then turns the data into a
        // QrCodeBean. A failure up to that point is retried twice, three attempts in total, before
        // it reaches the error handler.
        return ApiServices.defaultApi.postForm(
            ApiConfig.passportHost + "/japi/app/scan/code",
            mapOf("biz_type" to ApiConfig.clientType)
        ).compose(NetTransformers.requestTransformer()).compose(NetTransformers.responseTransformer()).map(QrCodeParser).retry(2)
            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).flatMap { qrCode ->
                if (renderQrCode(qrCode)) {
                    // The timer emits a Long on expiry and polling emits a UserBean after login,
                    // so the first item of either type ends the flow.
                    Flowable.merge(
                        startExpiryCountdown(qrCode.exprie), pollLoginResult(qrCode.code!!) // 同时开启计时和轮询
                    ).take(1) // 保证只会取最先完成的一个事件
                } else {
                    // renderQrCode has already shown the error, so this completes without an
                    // error.
                    Flowable.empty()
                }
            }.subscribe(NoOpConsumer) {
                // Any error reaching here is shown as 101, including a failed parse or a failed
                // user-info fetch from loginWithToken.
                view.showError(101, Throwable("二维码获取失败"))
            }
    }

    /**
     * 二维码校验
     */
    private fun isValidQrCode(qrCodeBean: QrCodeBean?): Boolean {
        // A code is usable only if url and code are non-empty and the expiry in seconds is
        // positive.
        return qrCodeBean != null && !qrCodeBean.url.isNullOrEmpty() && !qrCodeBean.code.isNullOrEmpty() && qrCodeBean.exprie > 0
    }

    /**
     *  开启定时任务，等待二维码过期
     */
    private fun startExpiryCountdown(seconds: Int): Flowable<Long> {
        // Emits one 0L after the given number of seconds, shows the expired error 103 on the main
        // thread, then completes.
        return Flowable.timer(
            seconds.toLong(), TimeUnit.SECONDS
        ).subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { log("==========>二维码过期倒计时开始") }.doOnNext {
                view.showError(103, Throwable("二维码已失效"))
            }.doOnNext { log("==========>二维码过期倒计时结束") }
    }

    /**
     * 开启轮询行为，每隔3秒请求一次扫码结果
     */
    private fun pollLoginResult(qrCodeStr: String): Flowable<UserBean> {
        // Each round subscribes to a fresh authenticateScan source, which emits one result and
        // completes. delay holds that result for 3 seconds and repeat then subscribes again, so
        // requests are spaced by 3 seconds plus the request time.
        return authenticateScan(qrCodeStr).doOnSubscribe { log("==========> 开始轮询") }
            .delay(3, TimeUnit.SECONDS).repeat().onBackpressureLatest() //依赖api进行背压
            .observeOn(AndroidSchedulers.mainThread()).doOnNext {
                // A continue result that carries a QrScanUserBean (server code -5) tells the view
                // which user scanned.
                if (it is ContinueResult<*> && it.obj is QrScanUserBean) {
                    view.onScanUser(it.obj as QrScanUserBean)
                }
            }.takeUntil(NotContinuePredicate).doOnNext { log("==========> 轮询结果  = $it") }.flatMap {
                when {
                    it is OkResult -> {
                        // The notification runs without waiting, and its outcome does not gate the
                        // user-info fetch.
                        submitScanCode(TokenUtils.toHttpToken(it.ssoTokenBean))
                        // passport登陆成功后，获取用户信息
                        loginWithToken(it.ssoTokenBean)
                    }

                    it is QrLoginStop -> {
                        // Stop results (codes -1 to -3, a network error, or 5 for an unparsable
                        // token) end polling with error 101.
                        view.showError(101, Throwable("扫码结果请求失败，[${it.code}]${it.reason}"))
                        Flowable.empty()
                    }

                    else -> {
                        Flowable.empty()
                    }
                }
            }
    }

    private object QrCodeParser : Function<WrapperModel<Any>, QrCodeBean> {
        override fun apply(it: WrapperModel<Any>): QrCodeBean {
            // Parses the string form of data as JSON; a null result throws here and triggers the
            // retries and then error 101.
            return fromJson(it.data.toString(), QrCodeBean::class.java)!!
        }
    }

    /**
     * Returns true only after a bitmap has been handed to the view; each failure path has already
     * reported its own error.
     */
    private fun renderQrCode(qrCodeBean: QrCodeBean?): Boolean {
        if (!isValidQrCode(qrCodeBean)) {
            view.showError(102, Throwable("二维码数据异常"))
            return false
        }

        // 二维码内容为url与code拼接
        val content = qrCodeBean?.url + qrCodeBean?.code
        val size = view.getQrSize()
        val qrCode = QrCodeGenerator.createQrBitmap(content, size.width, size.height, null)
        // A bitmap failure returns false, so the countdown and polling do not start.
        if (qrCode == null) {
            ToastUtils.showOnMainThread("二维码创建失败")
            view.showError(101, Throwable("二维码生成失败"))
            return false
        } else {
            view.showQrCode(qrCode)
        }
        return true
    }

    /**
     * Items are ignored; the UI is driven by the doOnNext and doOnError side effects along the
     * chain.
     */
    private object NoOpConsumer : Consumer<Any> {
        override fun accept(t: Any?) {}
    }

    private fun authenticateScan(scanCode: String): Flowable<QrLoginResult> {
        return Flowable.create(ScanAuthSubscriber(scanCode), BackpressureStrategy.LATEST)
    }

    private class ScanAuthSubscriber(private val code: String) : FlowableOnSubscribe<QrLoginResult> {

        /**
         * Each subscription sends one auth request on the io scheduler; each callback path emits
         * one result and then completes the emitter.
         */
        override fun subscribe(emitter: FlowableEmitter<QrLoginResult>) {
            val url = ApiConfig.passportHost + "/japi/app/scan/auth"
            ApiServices.defaultApi.postForm(url, mapOf("code" to code)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ScanAuthCallback(emitter))
        }

        class ScanAuthCallback(private val emitter: FlowableEmitter<QrLoginResult>) : NetSubscriber<WrapperModel<*>>() {
            override fun onNetError(netError: NetError) {
                // A network failure becomes a stop result carrying the error type, so polling ends
                // without an error on the stream.
                emitter.onNext(QrLoginStop(netError.type, netError.message ?: "接口请求失败"))
                emitter.onComplete()
            }

            override fun onNext(wrapperModel: WrapperModel<*>) {
                // Server codes: -5 and -4 continue, with and without scanner data. -3 to -1 stop.
                // 0 succeeds if the token parses. Any other value keeps polling.
                val result: QrLoginResult = when (wrapperModel.error) {
                    -5 -> ContinueResult(fromJson(wrapperModel.data.toString(), QrScanUserBean::class.java))
                    -4 -> ContinueResult(null)
                    -3 -> QrLoginStop(wrapperModel.error, "系统错误") // 放弃轮询
                    -2 -> QrLoginStop(wrapperModel.error, "二维码已过期") // 放弃轮询
                    -1 -> QrLoginStop(wrapperModel.error, "无效的二维码") // 放弃轮询
                    0 -> {
                        val tokenBean = fromJson(wrapperModel.data.toString(), SsoTokenBean::class.java)
                        if (tokenBean != null) {
                            OkResult(tokenBean)
                        } else {
                            // A 0 code whose data does not parse stops polling with code 5.
                            QrLoginStop(5, "接口数据异常")
                        }
                    }

                    else -> ContinueResult(null)
                }
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
    }

    private fun submitScanCode(token: String) { //回调通知登陆结果
        // Enqueued asynchronously with NoOpCallback; login goes on without waiting for a reply.
        ApiServices.getLiveApi().fetchLoginTask(token).enqueue(NoOpCallback())
    }

    /**
     * Public, so a caller holding a token can log in directly. The view gets false on error and
     * true for each emitted user, and the error still propagates downstream.
     */
    fun loginWithToken(ssoTokenBean: SsoTokenBean): Flowable<UserBean> {
        return AccountManager.fetchUserInfo(ssoTokenBean).doOnError {
            view.showLoginResult(false)
        }.doOnNext {
            view.showLoginResult(true)
        }
    }

    private fun log(string: String) {
        DYLogManager.logInfo("QRCodeLoginHelper", string)
    }

    interface QrCodeView {

        fun showQrCode(qrCode: Bitmap)

        fun getQrSize(): Size

        /*显示扫码用户*/
        fun onScanUser(userBean: QrScanUserBean)

        fun showLoginResult(result: Boolean)

        /**
         * Codes used here: 101 request or login failure, 102 bad QR data, 103 expired code.
         */
        fun showError(code: Int, error: Throwable?)
    }

    /**
     * Matches every result except ContinueResult, which makes takeUntil stop polling at the first
     * stop or success.
     */
    private object NotContinuePredicate : Predicate<QrLoginResult> {
        override fun test(t: QrLoginResult): Boolean {
            return t !is ContinueResult<*>
        }
    }

    companion object

}
