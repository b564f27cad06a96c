/*
 * Shows a privacy policy dialog that back presses and outside touches cannot close, so it ends
 * only through its two buttons, whose clicks go to a PolicyDialogListener that decides when to
 * dismiss. onCreate loads the text and a list of highlight entries from PrivacyConfigLoader.
 * applyHighlights swaps each entry's key in the text for its title, coloured and clickable, and a
 * click hands the entry's url to H5WebActivity. onStart fixes the window size each time the dialog
 * starts.
 */
package com.evmeto.vehicle.splashpage.privacy

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.evmeto.dywidget.DyFocusTextView
import com.evmeto.lib.utils.ScreenUtils
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.h5.H5WebActivity
import com.evmeto.xl.hd.R
import app.res.ViewIds
import kotlin.math.min

class PrivacyPolicyDialog(
    context: Context,
    private val callback: PolicyDialogListener
) : Dialog(context, R.style.CMDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy_dialog)
        

        val disagreeButton = findViewById<DyFocusTextView>(ViewIds.disagreeButton)
        disagreeButton.setOnClickListener { callback.onDisagree(this@PrivacyPolicyDialog) }

        val agreeButton = findViewById<DyFocusTextView>(ViewIds.agreeButton)
        agreeButton.setOnClickListener { callback.onAgree(this@PrivacyPolicyDialog) }


        val contentTv = findViewById<TextView>(R.id.content_tv)
        val bean = PrivacyConfigLoader.load(context)
        val content = bean.content
        val jumpUrl = bean.highlight 
        applyHighlights(contentTv, content, jumpUrl)


        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        val window = this.window
        val attributes = window?.attributes
        attributes?.width = 360.dpToPx()
        // Height is the smaller of 275dp and 80% of screen height; e.g. if 275.dpToPx() is 275 and
        // the screen is 300px high, 300*0.8 = 240 wins.
        attributes?.height = min(275.dpToPx(), (ScreenUtils.getScreenHeight() * 0.8).toInt())
        window?.attributes = attributes
    }



    private fun applyHighlights(tv: TextView, content: String, jumpUrls: List<PrivacyJumpUrl>) {
        tv.movementMethod = LinkMovementMethod.getInstance()
        val spannableStringBuilder = SpannableStringBuilder(content)
        val red = Color.RED
        val orange = Color.parseColor("#ff7700")

        // Entries with an empty key or title are skipped, leaving their key text as it is.
        jumpUrls.forEach { jumpUrl ->
            if (!TextUtils.isEmpty(jumpUrl.key) && !TextUtils.isEmpty(jumpUrl.title)) {
                // findAllIndices runs once on the text before any replacement, so offset tracks
                // how far earlier replacements shifted it: e.g. key length 3, title length 6,
                // matches at 10 and 30, the first covers 10..13 and offset becomes 3, so the
                // second starts at 33.
                var offset = 0
                findAllIndices(spannableStringBuilder.toString(), jumpUrl.key).forEach { startIndex ->
                    val actualStart = startIndex + offset
                    val endIndex = actualStart + jumpUrl.key!!.length

                    // Color red for the key
                    spannableStringBuilder.setSpan(ForegroundColorSpan(red), actualStart, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // Set clickable span
                    spannableStringBuilder.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            openLink(jumpUrl)
                        }

                        // The link's drawn colour comes from here: orange, with no underline.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = orange
                            ds.isUnderlineText = false
                        }
                    }, actualStart, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // Replace the key with its title
                    spannableStringBuilder.replace(actualStart, endIndex, jumpUrl.title)

                    // Update offset: the replacement changed the length
                    offset += jumpUrl.title!!.length - jumpUrl.key.length
                }
            }
        }

        // Special handling for "我的-更多-设置-隐私"
        val specialKey = "我的-更多-设置-隐私"
        // Only the first occurrence of the fixed menu path is coloured orange, and the check is
        // index > 0, so a match at the very start is left uncoloured.
        val specialIndex = spannableStringBuilder.indexOf(specialKey)
        if (specialIndex > 0) {
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(orange),
                specialIndex,
                specialIndex + specialKey.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        tv.text = spannableStringBuilder
    }

    /**
     * Returns every start index of keyword in text, overlapping ones included, since the search
     * resumes one past the last match; empty text or keyword gives an empty list.
     */
    private fun findAllIndices(text: String, keyword: String?): List<Int> {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return emptyList()
        }
        val indices = mutableListOf<Int>()
        var index = text.indexOf(keyword!!)
        while (index >= 0) {
            indices.add(index)
            index = text.indexOf(keyword, index + 1)
        }
        return indices
    }

    private fun openLink(url: PrivacyJumpUrl) {
        // Entries without a url do nothing when clicked.
        if (!TextUtils.isEmpty(url.url)) {
            H5WebActivity.launch(context, url.url!!, false)
        }
    }

    interface PolicyDialogListener {
        fun onDisagree(dialog: PrivacyPolicyDialog?)
        fun onAgree(dialog: PrivacyPolicyDialog?)
    }
}
