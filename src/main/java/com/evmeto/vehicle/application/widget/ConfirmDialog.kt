/*
 * A two-button confirm dialog on a transparent style, configured entirely through an immutable
 * Builder. Builder.createDialog or show2 constructs the dialog, and onCreate then binds the
 * builder's title, content and button texts to the layout. It also attaches one listener per
 * button; each listener dismisses the dialog first and then runs the matching optional callback.
 */
package com.evmeto.vehicle.application.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.res.ViewIds
import com.evmeto.vehicle.application.util.setTextCheckGone
import com.evmeto.xl.hd.R

/**
 * 确认对话框.
 */
class ConfirmDialog private constructor(context: Context, private val builder: Builder) :
    Dialog(context, R.style.DialogTransparent) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is expected to contain tv_title, tv_content, tv_cancel and tv_sure, which
        // onCreate looks up directly.
        setContentView(R.layout.dialog_simple_confirm)

        (findViewById<TextView>(ViewIds.tv_title)).setTextCheckGone(builder.title)

        (findViewById<TextView>(ViewIds.tv_content)).apply {
            text = builder.content
        }

        (findViewById<TextView>(ViewIds.tv_cancel)).apply {
            text = builder.cancelText
        }
        findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener(
            CancelClickListener(
                builder,
                this
            )
        )

        (findViewById<TextView>(ViewIds.tv_sure)).apply {
            text = builder.ensureText
        }
        findViewById<TextView>(ViewIds.tv_sure).setOnClickListener(
            EnsureClickListener(
                builder,
                this
            )
        )
    }

    /**
     * [Builder] 创建时参数. 当前可设置标题、内容、取消文本、该文本按钮点击时事件、确认文本、该文本按钮点击时事件.
     */
    data class Builder(
        val title: String? = "",
        val content: String,
        val cancelText: String? = "取消",
        val cancelEvent: (() -> Unit)? = null,
        val ensureText: String? = "确认",
        val ensureEvent: (() -> Unit)? = null
    ) {

        /**
         * Each call makes a new dialog sharing this builder's values; nothing is cached.
         */
        fun createDialog(context: Context) = ConfirmDialog(context, this)

        fun show2(context: Context) {
            createDialog(context).show()
        }
    }

    private class CancelClickListener(private val builder: Builder, private val dialog: Dialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Dismisses first, then invokes cancelEvent if set; a null callback just closes the
            // dialog.
            dialog.dismiss()
            builder.cancelEvent?.invoke()
        }
    }

    private class EnsureClickListener(private val builder: Builder, private val dialog: Dialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Same order as the cancel listener: dismiss, then the optional ensureEvent.
            dialog.dismiss()
            builder.ensureEvent?.invoke()
        }
    }
}
