/*
 * Holds head-unit checks: whether a stream should reload when focus returns, and whether an
 * activity's window gets extra top padding. addTopPadding returns early on a null activity or
 * window, then on the project check, then on a non-matching product, in that order.
 */
package com.evmeto.vehicle.application.util

import android.app.Activity
import android.os.Build

/**
 * 车机相关页面工具方法
 */
object VehicleLayoutHelper {

    val instance get() = this

    /**
     * A playing stream is fetched anew when the screen regains focus on the special head units.
     */
    fun shouldReloadOnFocusGain(): Boolean = isGacAionDevice()

    fun isGacAionDevice():Boolean{
        if ("hd" == "gac_aion"){
            return true
        }else{
            return false
        }
    }

    fun addTopPadding(activity: Activity?){
        if(activity == null){
            return
        }

        if(activity.window == null) return

        if("hd" !="gac_aion") return //非广汽的项目忽略

        if(!isSpecialProduct()){
            return
        }

        // Sets 100 pixels of top padding and resets the other three sides to zero.
        activity.window.decorView.setPadding(0,100,0,0)
    }

    private fun isSpecialProduct():Boolean{
        var result = false
        val specialProduct = arrayOf("A18_Y", "A60", "A13", "A18V", "A6V")

        for (str in specialProduct) {
            if(Build.PRODUCT.contains(str)) {
                result = true
                break
            }
        }
        return result

    }


}
