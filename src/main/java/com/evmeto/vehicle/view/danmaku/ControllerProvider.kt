/*
 * Lets the binders reach a DanmakuController, which may be null.
 */
package com.evmeto.vehicle.view.danmaku

interface ControllerProvider {
    fun getController(): DanmakuController?
}
