/*
 * Follows and unfollows a room through the player service, and reports each outcome to a
 * FollowCallback. Every request runs in a GlobalScope coroutine on Dispatchers.Main, so callbacks
 * and toasts run on the main thread and the work is not tied to this unit's lifetime.
 * queryFollowStatus finds the follow state by trying to follow. doFollow and unFollow share the
 * busy flag, so one is refused with a toast while the other awaits its reply.
 */
package com.evmeto.vehicle.roomrtmp.follow

import android.annotation.SuppressLint
import com.evmeto.httpservice.framework.net.DYNetException
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.xl.douyutv.net.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("CheckResult")
class UnitRtmpFollow : BizUnit() {

    /**
     * Written only inside the Main-dispatched coroutines of doFollow and unFollow. It is true only
     * between sending a request and receiving its reply.
     */
    private var busy = false

    override fun onBizStart() {
    }

    /**
     * A null or empty rid reports false at once, with no network call.
     */
    fun queryFollowStatus(rid: String?, callback: FollowCallback) {
        if (rid.isNullOrEmpty()) {
            callback.onResult(false)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // Probe by following: success means the room was not followed yet, so undo it
            val result = Apikt.getPlayerService().addFollowRemind(rid, AccountManager.authToken).awaitResult()
            when (result) {
                is Result.Ok -> {
                    callback.onResult(false)
                    // The cancel result is not checked.
                    Apikt.getPlayerService().cancelFollowMany(rid, AccountManager.authToken).awaitResult()
                }
                is Result.Exception -> {
                    val e = result.exception
                    // 120011: already followed
                    if (e is DYNetException && e.error == 120011) {
                        callback.onResult(true)
                    } else {
                        // Any exception other than the 120011 case counts as not followed.
                        callback.onResult(false)
                    }
                }
                is Result.Error -> {
                    callback.onResult(false)
                }
            }
        }
    }

    /**
     * A blank rid returns silently and never calls the callback. The default empty anchorUid skips
     * the self-follow check.
     */
    fun doFollow(rid: String?, anchorUid: String? = "", callback: FollowCallback) {
        if (rid.isNullOrBlank()) return
        // When checkLogin(true) returns true, the request stops with a login toast.
        if (AccountManager.checkLogin(true)) {
            ToastUtils.showOnMainThread("请先登录")
            return
        }
        if (!anchorUid.isNullOrBlank()) {
            //主播不能关注自己
            if (anchorUid == AccountManager.uid) {
                ToastUtils.showOnMainThread("不能关注自己的房间")
                return
            }
        }
        if (busy) {
            ToastUtils.showOnMainThread("正在处理,请稍候")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            busy = true
            val result = Apikt.getPlayerService().addFollowRemind(rid, AccountManager.authToken).awaitResult()
            // Cleared as soon as the reply arrives, before the outcome is handled, so a failed
            // request does not block later ones.
            busy = false
            when (result) {
                is Result.Ok -> {
                    ToastUtils.showOnMainThread("关注成功")
                    callback.onResult(true)
                }
                is Result.Exception, is Result.Error -> {
                    ToastUtils.showOnMainThread("关注失败,请稍后重试")
                }
            }
        }
    }

    /**
     * Mirrors doFollow without the self check. Success reports false to the callback, meaning the
     * room is no longer followed.
     */
    fun unFollow(rid: String?, callback: FollowCallback) {
        if (rid.isNullOrBlank()) return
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
            val call = Apikt.getPlayerService().cancelFollowMany(rid, AccountManager.authToken)
            val result = call.awaitResult()
            busy = false
            when (result) {
                is Result.Ok -> {
                    ToastUtils.showOnMainThread("取消关注成功")
                    callback.onResult(false)
                }
                is Result.Exception, is Result.Error -> {
                    ToastUtils.showOnMainThread("取消关注失败,请稍后重试")
                }
            }
        }
    }

    interface FollowCallback {
        fun onResult(followed: Boolean)
    }


}
