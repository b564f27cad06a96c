package com.evmeto.vehicle.usercenter.login.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.evmeto.vehicle.usercenter.login.callback.StatusCallback

/**
 * 手机号输入框：getPhoneNumber 去掉分隔空格后返回号码；内容变化时把号码位数交给 StatusCallback
 */
class ZpPhoneEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    private var statusCallback: StatusCallback? = null

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                statusCallback?.onStatus(getPhoneNumber()?.length ?: 0)
            }
        })
    }

    fun getPhoneNumber(): String? = text?.toString()?.replace(" ", "")

    fun setStatusCallback(callback: StatusCallback?) {
        statusCallback = callback
    }
}
