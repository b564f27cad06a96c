/*
 * Process-wide gate that reports whether privacy consent has been given; authorize is the only
 * member that changes the flag, and it only sets it to true. In debug builds each isAuthorized
 * call made before authorization logs the caller's stack trace and shows a toast, so early
 * device-info reads are easy to spot.
 */
package com.evmeto.lib.utils.privacy;

import android.util.Log;

import com.evmeto.lib.utils.ToastUtils;

import app.base.AppContextHolder;

/**
 * 隐私授权门卫：未授权前不允许获取设备相关信息
 */

public class PrivacyGuard {

    private static class InstanceHolder {
        private static final PrivacyGuard INSTANCE = new PrivacyGuard();
    }

    public static PrivacyGuard getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean authorized = false;

    public boolean isAuthorized() {
        if (AppContextHolder.isDebug && (!authorized)) {
            Log.e("SecureFrequencyMgr", "拦截了" + Log.getStackTraceString(new Throwable()));
            ToastUtils.showToast("没有同意隐私权限，不能获取设备相关信息!! 请检查初始化时机是否正确!");
        }

        return authorized;
    }

    private PrivacyGuard() {
    }

    public void authorize() {
        this.authorized = true;
    }


}
