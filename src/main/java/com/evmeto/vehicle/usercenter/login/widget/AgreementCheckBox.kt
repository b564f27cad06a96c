/*
 * Agreement checkbox built from an image and two text views. The image's selected state is the
 * checked state. Tapping the image, or the first text once setContent has run, flips that state
 * through setChecked, which notifies the listener.
 */
package com.evmeto.vehicle.usercenter.login.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evmeto.xl.hd.R

class AgreementCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {
    private val checkBox: ImageView
    private val contentView1: TextView
    private val contentView2: TextView
    private var changeListener: CompoundButton.OnCheckedChangeListener?

    init {
        inflate(context, R.layout.login3_view_agreements, this)
        changeListener = null
        checkBox = findViewById(R.id.iv_checkable)
        checkBox.setOnClickListener {
            setChecked(!it.isSelected)
        }
        contentView1 = findViewById(R.id.tv_content_1)
        contentView2 = findViewById(R.id.tv_content_2)
    }

    /**
     * The first text only toggles after this call. LinkMovementMethod is needed so ClickableSpans
     * in the second text receive taps.
     */
    fun setContent(content: CharSequence): AgreementCheckBox {
        contentView1.setOnClickListener {
            setChecked(!isChecked())
        }
        contentView2.text = content
        contentView2.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun setChecked(checked: Boolean) {
        checkBox.isSelected = checked
        // The listener gets a null button and is called on every set, even when the state does not
        // change.
        changeListener?.onCheckedChanged(null, checked)
    }

    fun isChecked(): Boolean = checkBox.isSelected

    var isChecked: Boolean
        /**
         * JvmName keeps this property's JVM accessors from clashing with the isChecked() function;
         * Java sees them as checked().
         */
        @JvmName("checked") get() = isChecked()
        @JvmName("checked") set(value) = setChecked(value)

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        changeListener = listener
    }
}
