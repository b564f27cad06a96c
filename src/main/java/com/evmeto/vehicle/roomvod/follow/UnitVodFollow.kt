/*
 * Follows or unfollows an uploader by id through the video service. The result is shown as a toast
 * and passed to an optional callback. Both paths use the same guards: they ignore a blank id, stop
 * with a login prompt when checkLogin(true) returns true, and refuse while busy is set. Each
 * request runs in a main-dispatcher coroutine that sets busy, awaits the call, then clears it. On
 * success the callback gets true for follow and false for unfollow. Failures are logged and shown
 * as a toast, and the callback is not called.
 */
package com.evmeto.vehicle.roomvod.follow

import android.annotation.SuppressLint
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.xl.douyutv.net.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("CheckResult")
class UnitVodFollow : BizUnit() {
    /**
     * Shared by follow and unfollow, so a pending request of either kind blocks the other.
     */
    private var busy = false

    fun unFollow(upId: String?, callback: FollowCallback?) {
        if (upId.isNullOrBlank()) return
        if (AccountManager.checkLogin(true)) {
            ToastUtils.showOnMainThread("请先登录")
            return
        }
        if (busy) {
            ToastUtils.showOnMainThread("正在处理,请稍候")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            busy = true
            val result = Apikt.getVideoService().cancelFollowResult(AccountManager.authToken, upId).awaitResult()
            // Cleared before the result is checked, so it is also reset after failures. Results
            // that are neither Ok nor Exception are ignored silently.
            busy = false
            when (result) {
                is Result.Ok -> {
                    ToastUtils.showOnMainThread("取消关注成功")
                    callback?.onFollowResult(false)
                }
                is Result.Exception -> {
                    LogUtil.logDebug(msg = "取消关注失败, ${result.exception}")
                    ToastUtils.showOnMainThread("取消关注失败,请稍后重试")
                }
                else -> {}
            }
        }
    }

    /**
     * Same behaviour as doFollow, which does the work.
     */
    fun follow(upId: String?, callback: FollowCallback?) = doFollow(upId, callback)

    fun doFollow(upId: String?, callback: FollowCallback?) {
        if (upId.isNullOrBlank()) return
        if (AccountManager.checkLogin(true)) {
            ToastUtils.showOnMainThread("请先登录")
            return
        }
        if (busy) {
            ToastUtils.showOnMainThread("正在处理,请稍候")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            busy = true
            val result = Apikt.getVideoService().addFollowRemindCall(AccountManager.authToken, upId).awaitResult()
            busy = false
            when (result) {
                is Result.Ok -> {
                    ToastUtils.showOnMainThread("关注成功")
                    callback?.onFollowResult(true)
                }
                is Result.Exception -> {
                    LogUtil.logDebug(msg = "关注失败, ${result.exception}")
                    ToastUtils.showOnMainThread("关注失败,请稍后重试")
                }
                else -> {}
            }
        }
    }

    override fun onBizStart() {

    }

    /**
     * Called only when a request succeeds, with the new follow state.
     */
    interface FollowCallback {
        fun onFollowResult(isFollow: Boolean)
    }
}
