package com.evmeto.vehicle.usercenter.login.util

import android.graphics.Color

/**
 * 登录页用到的颜色，"#RRGGBB" 或 "#AARRGGBB" 转为颜色值
 */
object AgreementColors {
    fun colorOf(hex: String): Int = Color.parseColor(hex)

    fun parseColor(hex: String): Int = colorOf(hex)
}
