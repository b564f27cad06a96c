/*
 * Drives the user-center screen. It switches between QR-code login and showing account info, and
 * it runs the app update check. refreshUserInfo and logout both fall back to startQrLogin when
 * there is no session. A logged-in refresh binds user info at once and binds it again when
 * AccountManager's fetch succeeds. Each Rx subscription is kept in a field and disposed before it
 * is replaced, and detachView disposes both so late callbacks stop. checkUpdate makes its network
 * call on the IO dispatcher and does all UI work back on Main.
 */
package com.evmeto.vehicle.usercenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.api.ApiConfig
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.framework.net.RetrofitManager
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.lib.utils.ToastHelper
import com.evmeto.vehicle.application.widget.ConfirmDialog
import com.evmeto.vehicle.application.login.qrcode.QRCodeLoginHelper
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.util.disposeQuietly
import com.evmeto.vehicle.usercenter.update.UpdateApi
import com.evmeto.vehicle.usercenter.update.UpdateInfo
import com.evmeto.vehicle.usercenter.update.UpdateRequestParams
import com.evmeto.xl.douyutv.net.Result
import com.orhanobut.logger.f_2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserCenterPresenter : WeakViewPresenter<UserCenterFragment>() {

    /**
     * Readable from outside but only replaced by startQrLogin, which makes a new helper bound to
     * the current view each time.
     */
    var qrCodeLogin: QRCodeLoginHelper? = null
        private set
    private var loginDisposable: Disposable? = null
    private var userInfoDisposable: Disposable? = null

    fun startQrLogin() {
        // Disposes any earlier QR fetch first, so only the latest request's subscription is held
        // and can be cancelled.
        loginDisposable.disposeQuietly()
        qrCodeLogin = QRCodeLoginHelper(view)
        loginDisposable = qrCodeLogin?.fetchQrCode()
    }

    fun refreshUserInfo() {
        if (!AccountManager.isLoggedIn()) {
            // State 3 always goes with starting QR login, both here and in logout.
            view?.showLoginState(3)
            startQrLogin()
            return
        }

        // Binds the info already held right away so the screen is filled while the refresh runs;
        // the success callback binds it again after the fetch.
        view?.showLoginState(2)
        view?.bindUserInfo()

        userInfoDisposable.disposeQuietly()
        userInfoDisposable = AccountManager.fetchUserInfo()
                .subscribe(
                        {
                            view?.showLoginState(2)
                            view?.bindUserInfo()
                        }, LoadFailureHandler
                )
    }

    fun logout() {
        view?.showLoginState(3)
        startQrLogin()
        // The UI switches to QR login before the server logout is requested; both the result and
        // any error are ignored, and the returned Disposable is not kept.
        AccountManager.requestLogout().subscribe({}, {})
    }

    fun cancelLogin() {
        loginDisposable.disposeQuietly()
    }

    override fun detachView() {
        super.detachView()
        cancelLogin()
        userInfoDisposable.disposeQuietly()
        loginDisposable?.disposeQuietly()
    }

    private fun openUrlInBrowser(url: String) {
        val activity = view.requireActivity()
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    /**
     * 检查更新
     */
    fun checkUpdate(context: Context) {
        // Blocks overlapping checks: a second tap while the progress indicator is visible does
        // nothing.
        if (view.isProgressShowing()) {
            return
        }

        view.showProgress()
        val updateApi = RetrofitManager.getInstance().getRetrofit(ApiConfig.updateHost,
                "", null).create(UpdateApi::class.java)
        GlobalScope.launch {
            try {
                // The request runs on IO, and awaitResult turns the outcome into a Result that is
                // matched on Main below.
                val apiResult = withContext(Dispatchers.IO) {
                    updateApi.checkUpdate(UpdateRequestParams.getCommonParams(context)).awaitResult()
                }

                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    when (apiResult) {
                        is Result.Ok -> {
                            val data = (apiResult.value as UpdateInfo).data
                            f_2.c("checkUpdate", "检查更新成功" + apiResult.value.toString())
                            // Only needUpdate == 1 offers the dialog, whose confirm button opens
                            // fileUrl in a browser; any other value shows the up-to-date toast.
                            if (data.needUpdate == 1) {
                                val dialog = ConfirmDialog.Builder("发现新版本",
                                        data.changelog, "暂不更新",
                                        ensureText = "立即更新", ensureEvent = {
                                    openUrlInBrowser(data.fileUrl)
                                }).createDialog(context)
                                dialog.show()
                            } else {
                                ToastUtils.showToast("您的版本已是最新版本")
                            }
                        }
                        is Result.Exception -> {
                            ToastHelper.show("检查更新失败,请检查网络连接")
                        }
                        else -> {}
                    }
                }
            } catch (e: Exception) {
                // Catches failures that awaitResult did not turn into a Result, such as the cast
                // to UpdateInfo, and still hides the progress indicator on Main.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    ToastHelper.show("检查更新失败" + e.message)
                }
            }
        }
    }

    /**
     * A single stateless handler shared by every refresh; it shows the same toast whatever the
     * error is.
     */
    private object LoadFailureHandler : Consumer<Throwable> {

        override fun accept(e: Throwable?) {
            ToastUtils.showToast("用户信息刷新失败")
        }
    }
}
