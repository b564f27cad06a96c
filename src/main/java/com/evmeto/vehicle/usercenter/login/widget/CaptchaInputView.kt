package com.evmeto.vehicle.usercenter.login.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.evmeto.vehicle.usercenter.login.callback.StatusCallback

/**
 * 短信验证码输入框：只收数字，最多 6 位；内容变化时把当前位数交给 StatusCallback
 */
class CaptchaInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private var statusCallback: StatusCallback? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(6))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                statusCallback?.onStatus(s?.length ?: 0)
            }
        })
    }

    fun setStatusCallback(callback: StatusCallback?) {
        statusCallback = callback
    }
}
