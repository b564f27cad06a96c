/*
 * Returns the dark value while ThemeUtils reports dark mode, and the default value otherwise. The
 * extension form and the object's methods all end in this same check.
 */
package com.evmeto.vehicle.application.select

import app.theme.ThemeUtils

fun <T> selectByFlag(defaultValue:T, darkValue:T):T = if(ThemeUtils.isDarkModeActive()) darkValue else defaultValue

@JvmName("selectByFlagOf")
fun <T> T.selectByFlag(darkValue: T): T = selectByFlag(this, darkValue)

object ValueSelector {
    fun <T> selectByFlag(defaultValue: T, darkValue: T): T =
        com.evmeto.vehicle.application.select.selectByFlag(defaultValue, darkValue)

    fun <T> select(defaultValue: T, darkValue: T): T = selectByFlag(defaultValue, darkValue)
}
