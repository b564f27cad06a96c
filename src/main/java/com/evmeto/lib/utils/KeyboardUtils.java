/*
 * Shows and hides the soft keyboard through InputMethodManager. Every failure is caught and
 * printed instead of being thrown.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框工具类
 */

public class KeyboardUtils {
    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context) {
        try {
            // A Context that is not an Activity fails the cast. The ClassCastException is caught,
            // so the call then does nothing.
            hideKeyboard((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(Context context, EditText editText) {
        if (editText != null) {
            //设置可获得焦点
            editText.requestFocus();
            //弹起键盘
            try {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from the focused view, so hiding is skipped when nothing
                // has focus.
                if (imm.isActive() && activity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context, EditText editText) {
        if (context != null && editText != null) {
            try {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Focus is cleared even when hiding threw, so the field loses focus in both cases.
            editText.clearFocus();
        }
    }
}
