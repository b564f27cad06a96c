/*
 * Collects a phone number, a six-character code and an agreement tick, and runs code-based login
 * through a LoginProcessor, which reports back through the LoginView callbacks this view
 * implements. The send and login handlers check input locally and show a toast for the first
 * failed check before calling the processor. onCodeSent starts a countdown, and the shared
 * counting flag blocks resends until the countdown finishes or reset clears it. Success is handed
 * to the listener given to setListener, and detaching from the window resets the form and disposes
 * the processor.
 */
package com.evmeto.vehicle.usercenter.login

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ViewIds
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.lib.utils.ClickThrottle
import com.evmeto.lib.utils.KeyboardUtils
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.usercenter.login.callback.StatusCallback
import com.evmeto.vehicle.usercenter.login.processor.LoginProcessor
import com.evmeto.vehicle.usercenter.login.processor.LoginView
import com.evmeto.vehicle.usercenter.login.util.AgreementColors
import com.evmeto.vehicle.usercenter.login.util.AgreementHelper
import com.evmeto.vehicle.usercenter.login.widget.AgreementCheckBox
import com.evmeto.vehicle.usercenter.login.widget.CaptchaInputView
import com.evmeto.vehicle.usercenter.login.widget.LoginCommitButton
import com.evmeto.vehicle.usercenter.login.widget.ZpPhoneEditText
import com.evmeto.xl.hd.R

class VerificationCodeLoginView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), LoginView {

    /**
     * The processor gets this view as its LoginView, so its results arrive at onCodeSent,
     * onLoginSuccess, onLoginError and onCodeError below.
     */
    private val presenter = LoginProcessor(this@VerificationCodeLoginView)
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set to true by onCodeSent and back to false by onFinish or reset; while it is true, taps on
     * the send button are ignored.
     */
    private var counting = false
    /**
     * Only onLoginSuccess is forwarded here; when it is null, success goes nowhere.
     */
    private var listener: LoginView? = null

    init {
        ViewGroup.inflate(context, R.layout.view_verification_code_login_view, this)
        findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox)?.setContent(
            AgreementHelper.buildAgreementText(context)
        )
        setupClickListeners()
        bindInputListeners()
    }

    /**
     * 绑定获取验证码和登录按钮的点击事件。
     */
    private fun setupClickListeners() {
        findViewById<TextView>(ViewIds.sendCode)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps are dropped during a countdown and whenever ClickThrottle.isFastClick(500)
                // reports a fast click.
                if (counting || ClickThrottle.isFastClick(500)) return

                if (!AgreementHelper.isPhoneValid(readPhone())) {
                    ToastUtils.showOnMainThread(
                        "请输入11位手机号"
                    )
                    return
                }
                // A missing checkbox counts as unticked, because only isChecked == true passes.
                if (findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox)?.isChecked == true) {
                    presenter.sendVerifyCode("0086", readPhone())
                } else {
                    ToastUtils.showOnMainThread(
                        "请先勾选用户协议"
                    )
                }
            }

        })
        findViewById<LoginCommitButton>(ViewIds.loginCommitButton)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickThrottle.isFastClick(500)) return
                // Checks run in order: phone, then code, then agreement. Only the first failure is
                // toasted, so an empty phone and an empty code show just the phone message, and
                // login runs only when all three pass.
                when {
                    !AgreementHelper
                        .isPhoneValid(readPhone()) -> ToastUtils.showOnMainThread(
                        "请输入11位手机号"
                    )

                    !AgreementHelper
                        .isCodeValid(readCaptcha()) -> ToastUtils.showOnMainThread(
                        "请输入6位验证码"
                    )

                    findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox)?.isChecked != true -> ToastUtils.showOnMainThread(
                        "请先勾选用户协议"
                    )

                    else -> presenter.loginWithCode("0086", readPhone(), readCaptcha())
                }
            }

        })
    }

    // ====================== 输入框内容读取 ======================
    private fun readCaptcha(): String? {
        return findViewById<CaptchaInputView>(ViewIds.captchaInput)?.text?.toString()
    }

    private fun readPhone(): String? = findViewById<ZpPhoneEditText>(ViewIds.phoneInput)?.getPhoneNumber()

    // ====================== 输入状态监听 ======================
    private fun bindInputListeners() {
        // 验证码、手机号或协议勾选变化时刷新提交按钮状态
        val checker = { _: Int -> refreshCommitButton() }
        // The captcha callback passes 0 and the phone callback passes its status, but the checker
        // ignores its argument, so every change simply recomputes the button.
        findViewById<CaptchaInputView>(ViewIds.captchaInput)?.setStatusCallback(object : StatusCallback {
            override fun onStatus(status: Int) {
                checker(0)
            }

        })
        findViewById<ZpPhoneEditText>(ViewIds.phoneInput)?.setStatusCallback(object : StatusCallback {
            override fun onStatus(status: Int) {
                checker(status)
            }

        })
        findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(
                buttonView: CompoundButton?,
                isChecked: Boolean
            ) {
                checker(0)
            }

        })
    }

    // ====================== 校验提交按钮状态 ======================
    private fun refreshCommitButton() {
        val checkboxChecked = findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox)?.isChecked == true
        // Counts characters: "12345" gives false and "123456" gives true; null text gives a null
        // length and therefore false.
        val codeReady = readCaptcha()?.length == 6
        val phoneReady = AgreementHelper.isPhoneValid(readPhone())
        // Recomputed on every input or tick change; the click handler still checks again on its
        // own.
        findViewById<LoginCommitButton>(ViewIds.loginCommitButton)?.isSelected =
            checkboxChecked && codeReady && phoneReady
    }

    // ====================== 整体重置 ======================
    fun reset() {
        // Clears both inputs and restores the send label. Unticking the agreement fires the
        // checked listener, which refreshes the commit button. Cancelling the timer and clearing
        // counting allows sending again.
        findViewById<ZpPhoneEditText>(ViewIds.phoneInput)?.setText("")
        findViewById<CaptchaInputView>(ViewIds.captchaInput)?.setText("")
        findViewById<TextView>(ViewIds.sendCode)?.setTextColor(AgreementColors.colorOf("#FF4823"))
        findViewById<TextView>(ViewIds.sendCode)?.text = "获取验证码"
        findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox)?.isChecked = false
        countDownTimer?.cancel()
        counting = false
    }

    fun focusPhoneInput() {
        // 手机号无效时弹出键盘，并把光标移到末尾
        if (!AgreementHelper.isPhoneValid(readPhone())) {
            KeyboardUtils.showKeyboard(context, findViewById<ZpPhoneEditText>(ViewIds.phoneInput))
            // Puts the cursor after the last character; null text gives 0.
            findViewById<ZpPhoneEditText>(ViewIds.phoneInput)?.setSelection(
                findViewById<ZpPhoneEditText>(ViewIds.phoneInput)?.text?.length ?: 0
            )
        }
    }

    // ====================== 退出页面清理 ======================
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resetting cancels the timer, so its callbacks stop writing to a detached view before the
        // processor is disposed.
        reset()
        presenter.dispose()
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, findViewById<CaptchaInputView>(ViewIds.captchaInput))
        KeyboardUtils.hideKeyboard(context, findViewById<ZpPhoneEditText>(ViewIds.phoneInput))
    }

    /**
     * Editing means focus plus a visible cursor on either input; the captcha input is checked
     * first.
     */
    fun isEditing(): Boolean {
        if (findViewById<CaptchaInputView>(ViewIds.captchaInput)?.isFocused == true && findViewById<CaptchaInputView>(
                ViewIds.captchaInput
            )?.isCursorVisible == true
        ) return true
        if (findViewById<ZpPhoneEditText>(ViewIds.phoneInput)?.isFocused == true && findViewById<ZpPhoneEditText>(
                ViewIds.phoneInput
            )?.isCursorVisible == true
        ) return true
        return false
    }

    fun setListener(listener: LoginView?) {
        this.listener = listener
    }

    override fun onCodeSent() {
        counting = true
        // Cancels any earlier countdown so two timers never both write the label.
        if (null != countDownTimer) {
            countDownTimer?.cancel()
        }
        // Runs 61 s in 1 s steps, and the label shows whole seconds left by integer division; for
        // example, 45500 ms left shows 45.
        countDownTimer = object : CountDownTimer(61000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(ViewIds.sendCode)?.setTextColor(AgreementColors.colorOf("#999999"))
                findViewById<TextView>(ViewIds.sendCode)?.text =
                    (millisUntilFinished / 1000).toString()
            }

            // Ends the lock on resending and switches the label to the resend text.
            override fun onFinish() {
                findViewById<TextView>(ViewIds.sendCode)?.setTextColor(AgreementColors.colorOf("#FF4823"))
                findViewById<TextView>(ViewIds.sendCode)?.text = "重新发送"
                counting = false
            }

        }
        countDownTimer?.start()
    }

    override fun onLoginSuccess(ssoTokenBean: SsoTokenBean) {
        // The listener is told first, and the keyboard is hidden afterwards.
        listener?.onLoginSuccess(ssoTokenBean)
        hideKeyboard()
    }

    override fun onLoginError(msg: String) {
        // An empty message produces no toast; onCodeError below behaves the same way.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showOnMainThread(msg)
        }
    }

    override fun onCodeError(msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showOnMainThread(msg)
        }
    }
}
