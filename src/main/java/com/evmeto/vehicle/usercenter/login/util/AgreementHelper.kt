/*
 * Helpers for the login form. They check phone and code length, hide the keyboard, and build the
 * agreement text. In that text, two ClickableSpans open web pages in H5WebActivity. The built text
 * only reacts to taps when its TextView uses a LinkMovementMethod, as AgreementCheckBox sets up.
 */
package com.evmeto.vehicle.usercenter.login.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.evmeto.lib.utils.ContextUtils
import com.evmeto.lib.utils.KeyboardUtils
import com.evmeto.vehicle.h5.H5WebActivity
import java.lang.ref.WeakReference

object AgreementHelper {
    fun isPhoneValid(phone: String?): Boolean {
        // Checks only the length, exactly 11 characters, not whether they are digits.
        return phone != null && phone.length == 11
    }

    fun isCodeValid(code: String?): Boolean {
        // Exactly 6 characters of any kind pass.
        return code != null && code.length == 6
    }

    fun showAgreementInfo(context: Context?) {
        // With a null context nothing happens; otherwise it only hides the keyboard of the
        // activity resolved from the context.
        context ?: return
        KeyboardUtils.hideKeyboard(ContextUtils.getActivity(context))
    }

    fun buildAgreementText(context: Context): SpannableStringBuilder {
        val contentStr = SpannableStringBuilder()
        contentStr.append("用户协议、隐私政策")
        // The whole 9-character text gets the base color first. The link spans then cover
        // characters 0–4 and 5–9, so the separator at index 4 keeps the base color and is not
        // clickable.
        contentStr.setSpan(ForegroundColorSpan(AgreementColors.parseColor("#7D7D7D")), 0, contentStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentStr.setSpan(AgreementSpan(context,
                AgreementSpan.TYPE_AGREEMENT, AgreementColors.parseColor("#3E7ABC")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentStr.setSpan(AgreementSpan(context,
                AgreementSpan.TYPE_PRIVACY, AgreementColors.parseColor("#3E7ABC")), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return contentStr
    }

    class AgreementSpan constructor(
            context: Context,
            private val type: Int,
            private val color: Int) : ClickableSpan() {
        /**
         * Held weakly so the span does not keep the context alive; a click after it is collected
         * does nothing.
         */
        private val contextRef = WeakReference(context)

        override fun onClick(widget: View) {
            val context = contextRef.get() ?: return
            // Any type other than TYPE_AGREEMENT opens the second page.
            if (type == TYPE_AGREEMENT) {
                H5WebActivity.launch(context, "https://www.platform.example/cms/ptgz/202007/31/16102.shtml")
            } else {
                H5WebActivity.launch(context, "https://www.platform.example/cms/detail/21468.shtml")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Drops the default link underline and uses the given color instead of the link color.
            ds.isUnderlineText = false
            ds.color = color
        }

        companion object {
            const val TYPE_AGREEMENT = 1001
            const val TYPE_PRIVACY = 1002
        }

    }
}
