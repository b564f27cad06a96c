/*
 * Builds the login panel from a layout holding a QR-code login area and a verification-code login
 * view, and always starts with the code view hidden. On non-tablets the QR area is shrunk to wrap
 * a fixed-size image and the switch link is hidden, so only QR login remains. On tablets two click
 * handlers swap which of the two areas is visible. The public methods forward to the nested code
 * view, which is looked up by id on each call, and they do nothing if it is absent.
 */
package com.evmeto.vehicle.usercenter.login

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ViewIds
import com.evmeto.lib.utils.DensityUtils
import com.evmeto.vehicle.application.login.qrcode.QRBorderImageView
import com.evmeto.vehicle.application.util.DeviceTypeHelper
import com.evmeto.xl.hd.R

class LoginBizView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Square size for the QR image on non-tablets: 240 dp converted to pixels on both sides.
     */
    private val qrSize = Size(DensityUtils.dipToPx(240f), DensityUtils.dipToPx(240f))

    /**
     * Inflation must come before setupViews, because every lookup there reads the inflated
     * children and would get null otherwise.
     */
    init {
        ViewGroup.inflate(context, R.layout.view_login_biz_view, this)
        setupViews()
    }

    private fun setupViews() {
        // Hidden on every device at start, so the QR area is what the user sees first.
        findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.visibility = View.GONE

        if (!DeviceTypeHelper.isTablet()) {
            // 不支持验证码登录时只保留二维码登录
            findViewById<LinearLayout>(ViewIds.qrCodeLoginLayout)?.layoutParams?.width = -2
            findViewById<LinearLayout>(ViewIds.qrCodeLoginLayout)?.layoutParams?.height = -2

            findViewById<QRBorderImageView>(ViewIds.qrCodeImage)?.layoutParams?.width = qrSize.width
            findViewById<QRBorderImageView>(ViewIds.qrCodeImage)?.layoutParams?.height = qrSize.height

            findViewById<TextView>(ViewIds.switchToCodeLogin)?.visibility = View.GONE
            requestLayout()
        } else {
            // On tablets this shows the code view, hides the QR area, then asks the code view to
            // focus the phone input, which only opens the keyboard when the number is not yet
            // valid.
            findViewById<TextView>(ViewIds.switchToCodeLogin)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.qrCodeLoginLayout)?.visibility = View.GONE
                    focusPhoneInput()
                }

            })
            // The link back to QR login sits inside the code view, so it is looked up there;
            // hiding the keyboard on the way back keeps it from staying open over the QR area.
            findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.findViewById<TextView>(ViewIds.switchToQrCodeLogin)
                ?.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.visibility =
                                View.GONE
                            findViewById<LinearLayout>(ViewIds.qrCodeLoginLayout)?.visibility = View.VISIBLE
                            hideKeyboard()
                        }

                    })
        }
    }

    fun hideKeyboard() {
        findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.hideKeyboard()
    }

    /**
     * True only when the code view is visible and one of its inputs has focus with a visible
     * cursor; a missing view yields false.
     */
    fun isInputFocused(): Boolean =
        findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.visibility == View.VISIBLE && findViewById<VerificationCodeLoginView>(
            ViewIds.verificationCodeLoginView
        )?.isEditing() == true

    fun resetForm() {
        findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.reset()
    }

    fun focusPhoneInput() {
        findViewById<VerificationCodeLoginView>(ViewIds.verificationCodeLoginView)?.focusPhoneInput()
    }
}
