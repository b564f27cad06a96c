/*
 * Truncates text with a trailing ellipsis and attaches one click listener to every view in a list.
 */
package com.evmeto.vehicle.application.util

import android.view.View

/**
 * 超出长度时裁剪字符串并在末尾添加...
 * @param cutLength 裁剪长度
 */
fun String.cutLengthWithDot(cutLength: Int): String{
    var text = this
    if (text.length > cutLength) {
        // The dots are added after the cut, so "abcdef" with 3 gives "abc...", which is six
        // characters.
        text = text.substring(0, cutLength)
        text = "$text..."
    }
    return text
}

/**
 * 给当前成组的View设置onClickListener
 * @param onClickListener OnClickListener监听器
 */
fun List<View>.setGroupOnClickListener(onClickListener: View.OnClickListener) {
    this.forEach {
        it.setOnClickListener(onClickListener)
    }
}
