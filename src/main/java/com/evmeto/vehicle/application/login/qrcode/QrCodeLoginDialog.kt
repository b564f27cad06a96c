/*
 * Shows a QR-code login dialog and acts as the view for QRCodeLoginHelper. show() creates a helper
 * and keeps the subscription from fetchQrCode, so dismiss or a retry can dispose it. The helper
 * calls back into getQrSize, showQrCode, showError, onScanUser and showLoginResult, and a failed
 * load turns the image into a tap-to-retry icon. A verification code view in the layout offers a
 * second route, passing its token to the helper's loginWithToken. Window and click handling differ
 * between tablets and other devices.
 */
package com.evmeto.vehicle.application.login.qrcode

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.module.impl.EventBus
import com.evmeto.common.event.bus.LoginSuccessEvent
import com.evmeto.httpservice.model.QrScanUserBean
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.lib.utils.DensityUtils
import com.evmeto.lib.utils.ScreenUtils
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.login.qrcode.QRCodeLoginHelper as QrCodeLoginHelper
import com.evmeto.vehicle.application.util.device.DeviceTypeHelper
import com.evmeto.vehicle.application.util.disposeQuietly
import com.evmeto.vehicle.usercenter.login.LoginBizView
import com.evmeto.vehicle.usercenter.login.VerificationCodeLoginView
import com.evmeto.vehicle.usercenter.login.processor.LoginView
import com.evmeto.xl.hd.R
import io.reactivex.disposables.Disposable

class QrCodeLoginDialog(context: Context) : Dialog(context, R.style.DialogTransparent),
    QrCodeLoginHelper.QrCodeView {

    /**
     * Current fetchQrCode subscription; it is disposed before every new fetch and on dismiss, so
     * at most one fetch stays subscribed.
     */
    private var subscription: Disposable? = null
    /**
     * Assigned only in show(); the retry in showError builds a new helper without storing it, so
     * loginWithToken uses the helper from the last show().
     */
    private var presenter: QrCodeLoginHelper? = null

    init {
        setContentView(R.layout.dialog_qrcode_login)
        setCanceledOnTouchOutside(true)
        // On non-tablet devices, a tap anywhere on the root view dismisses the dialog.
        if (!DeviceTypeHelper.isTablet()) {
            findViewById<View>(R.id.rootView).setOnClickListener { dismiss() }
        }
        val window = window
        window?.attributes?.let { win ->
            win.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            if (DeviceTypeHelper.isTablet()) {
                win.width = DensityUtils.dipToPx(320f)
                win.height = DensityUtils.dipToPx(340f)
            } else {
                win.width = WindowManager.LayoutParams.WRAP_CONTENT
                win.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        val qrLayoutParams: ViewGroup.LayoutParams? =
            findViewById<QRBorderImageView>(R.id.iv_qr_code)?.layoutParams
        // When the QR view's layout height is larger than computeQrSize(), it is shrunk to a
        // square of that size so it fits the screen; missing view or params leave it unchanged.
        if ((qrLayoutParams?.height ?: 0) > computeQrSize()) {
            qrLayoutParams?.height = computeQrSize()
            qrLayoutParams?.width = computeQrSize()
            findViewById<QRBorderImageView>(R.id.iv_qr_code)?.layoutParams = qrLayoutParams
        }
        findViewById<VerificationCodeLoginView>(R.id.verification_code_view)?.setListener(object : LoginView {
            override fun onLoginSuccess(ssoTokenBean: SsoTokenBean) {
                // Both handlers are empty and the Disposable is not kept, so this listener ignores
                // the result and any error.
                presenter?.loginWithToken(ssoTokenBean)?.subscribe({}, {})
            }
        })
    }

    override fun getQrSize(): Size {
        // Starts from the px600 dimension; once the image view is laid out shorter than that, uses
        // its height minus the padding, e.g. 600 against a 500 px view with 40 px padding gives
        // 460, returned as a square.
        var size = context.resources.getDimension(R.dimen.px600).toInt()
        if (findViewById<QRBorderImageView>(R.id.iv_qr_code) != null && findViewById<QRBorderImageView>(R.id.iv_qr_code)?.height ?: 0 > 0 && size > findViewById<QRBorderImageView>(
                R.id.iv_qr_code
            )?.height ?: 0
        ) {
            size =
                (findViewById<QRBorderImageView>(R.id.iv_qr_code)?.height
                    ?: 0) - context.resources.getDimension(R.dimen.common_qr_view_padding)
                    .toInt()//适配低分辨率设备上的展示
        }
        return Size(size, size)
    }

    override fun dismiss() {
        // While an input in the user center view has focus, dismiss only hides the keyboard and
        // keeps the dialog open.
        if (findViewById<LoginBizView>(R.id.user_center)?.isInputFocused() == true) {
            findViewById<LoginBizView>(R.id.user_center)?.hideKeyboard()
            return
        }
        super.dismiss()
        subscription.disposeQuietly()
    }

    override fun show() {
        super.show()
        // Disposes any earlier fetch, so reopening the dialog does not leave two subscriptions
        // running.
        subscription.disposeQuietly()
        subscription = QrCodeLoginHelper(this).also { presenter = it }.fetchQrCode()
    }

    override fun showQrCode(qrCode: Bitmap) {
        findViewById<QRBorderImageView>(R.id.iv_qr_code)?.run {
            setImageBitmap(qrCode)
        }
        findViewById<QRBorderImageView>(R.id.iv_qr_code)?.run {
            // Removes the retry listener that showError may have installed.
            setOnClickListener(null)
        }
    }

    override fun showError(step: Int, e: Throwable?) {
        findViewById<QRBorderImageView>(R.id.iv_qr_code)?.run {
            setImageResource(QrCodeGenerator.getErrorIconRes(step))
        }
        findViewById<QRBorderImageView>(R.id.iv_qr_code)?.run {
            // Tapping the error icon shows the loading drawable, disposes the old subscription and
            // starts a fresh fetch.
            setOnClickListener {
                this@QrCodeLoginDialog.findViewById<QRBorderImageView>(R.id.iv_qr_code)?.run {
                    setImageResource(R.drawable.bg_qr_code_loading)
                }
                subscription.disposeQuietly()
                subscription = QrCodeLoginHelper(this@QrCodeLoginDialog).fetchQrCode()
            }
        }
    }

    override fun onScanUser(scanBy: QrScanUserBean) {
        ToastUtils.showOnMainThread("扫码成功，请在手机上确认登录")
    }

    override fun showLoginResult(success: Boolean) {
        if (success) {
            ToastUtils.showOnMainThread("登录成功")
            EventBus.getInstance().post(LoginSuccessEvent())
        } else {
            // A failed login logs the account out before telling the user.
            AccountManager.logout()
            ToastUtils.showOnMainThread("登录失败，请重新登录")
        }
        // Runs after both outcomes, but if an input has focus this call only hides the keyboard
        // and the dialog stays open.
        dismiss()
    }

    /**
     * Screen height minus status bar, the padding dimension and 19 dp; e.g. 1080 - 60 - 100 - 38
     * (19 dp at density 2) = 882 px.
     */
    fun computeQrSize(): Int {
        return ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() - context.resources.getDimension(
            R.dimen.live_room_qr_login_view_padding
        )
            .toInt() - DensityUtils.dipToPx(19f)
    }
}
