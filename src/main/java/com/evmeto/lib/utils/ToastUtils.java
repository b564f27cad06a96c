/*
 * Shows custom-layout toasts from any thread: public entry points go through showToastAdvanced
 * into postToast, which moves the work onto the main looper, and showToastInternal then builds a
 * fresh Toast, fills in text and optional icon, applies duration and gravity, and shows it. The
 * newest toast is kept in a static field so a later call can cancel it, but only when the new call
 * passes true and the old toast was created with true; the public entry points all pass false. On
 * API 25 and below the toast's internal handler is wrapped so exceptions during its message
 * handling are caught. A SpannableString is shown as is; other text is treated as HTML.
 */
package com.evmeto.lib.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.base.AppContextHolder;

import java.lang.reflect.Field;

/**
 * Toast统一管理类
 * 支持Html文本
 */

public final class ToastUtils {

    /**
     * Bound to the main looper at class load, so callers on background threads need no Looper of
     * their own.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void postToast(final int resId, final CharSequence text, final int duration, final int gravity, final boolean override, final boolean singleline) {

        // Background calls are posted to the main thread; calls already on the main thread run at
        // once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastWithGravity(resId, text, duration, gravity, override, singleline);
                }
            });
        } else {
            showToastWithGravity(resId, text, duration, gravity, override, singleline);
        }
    }

    private static void showToastWithGravity(int resId, CharSequence text, int duration, int gravity, boolean override, boolean singleline) {
        // Offsets stay 0, so only gravity varies per call.
        ToastPosition tp = new ToastPosition(gravity);
        showToastInternal(resId, text, duration, tp, override, singleline);
    }

    public static class ToastPosition {
        int gravity;
        int xOffset = 0;
        int yOffset = 0;

        public ToastPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    /**
     * 显示Toast，居中显示
     */
    public static void showToast(CharSequence text) {
        // Passes 0 as the duration, which equals Toast.LENGTH_SHORT; no icon is set on this path
        // because postToast always gets resId 0.
        showToastWithIcon(text, 0);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void showToastWithIcon(CharSequence text, int duration) {
        // The int here becomes the toast duration, not an icon, and the text is centered.
        showToastWithDuration(text, duration, Gravity.CENTER);
    }

    public static void showToastWithDuration(CharSequence text, int duration, int gravity) {
        showToastAdvanced(text, duration, gravity, false, false);
    }

    /**
     * Written and read only on the main thread, since every shown path reaches it through
     * postToast.
     */
    private static Toast currentToast;

    private static Toast createSharedToast(boolean singleline) {
        currentToast = createToast(singleline);
        return currentToast;
    }

    private static void showToastAdvanced(final CharSequence text, int duration, int gravity, boolean override, boolean singleline) {

        postToast(0, text, duration, gravity, override, singleline);
    }

    /**
     * Hands each message to the toast's original handler and swallows any Exception it throws,
     * such as a bad window token when the toast window is added.
     */
    private static class SafeToastHandler extends Handler {
        private Handler target;

        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception err) {
                com.orhanobut.logger.f_2.b("ToastUtils", "show toast and catch bad token error");
            }
        }
    }

    // wraps the toast's internal handler so that exceptions such as a bad token are caught.
    private static void applyBadTokenFix(Toast toast) {
        try {
            // Reaches the hidden mTN object and its mHandler by reflection; if these fields differ
            // on a platform, the exception is caught, printed only when AppContextHolder.debug is
            // set, and the toast is left unwrapped.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tnObject = tnField.get(toast);

            Field handlerField = tnObject.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);

            Handler originalHandler = (Handler) handlerField.get(tnObject);
            Handler safeHandler = new SafeToastHandler(originalHandler);
            handlerField.set(tnObject, safeHandler);
        } catch (Exception ex) {
            if (AppContextHolder.debug) {
                ex.printStackTrace();
            }
        }

    }

    private static void showToastInternal(int resId, CharSequence text, int duration, ToastPosition tp, boolean override, boolean multiline) {
        // Any failure while building or showing is swallowed, so a toast can fail to appear
        // without an error.
        try {

            // The previous toast is cancelled only when the new call's flag is true and the old
            // view's tag, stored from its own creation flag, is Boolean true.
            if (currentToast != null && multiline) {
                Toast toast = currentToast;
                View toastView = toast.getView();
                Object cancelableFlag = toastView.getTag(ToastTagIds.cancelableTagId);
                if (cancelableFlag instanceof Boolean) {
                    if ((Boolean) cancelableFlag) {
                        toast.cancel();
                    }
                }
            }


            // A new Toast is built for every call and replaces currentToast.
            Toast toast = createSharedToast(multiline);

            setToastText(toast, text);
            setToastIcon(toast, resId);
            toast.setDuration(duration);
            toast.setGravity(tp.gravity, tp.xOffset, tp.yOffset);
            // Wrapping applies only up to API 25 (N_MR1).
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                applyBadTokenFix(toast);
            }
            toast.show();
        } catch (Exception ex) {

        }
    }

    private static Toast createToast(boolean singleline) {
        Toast toast = new Toast(AppContext.getContext());
        LayoutInflater layoutInflater = LayoutInflater.from(AppContext.getContext());

        // Inflated with no parent; the TextView is found by textViewTagId and also stored as a tag
        // under that id so getToastTextView can fetch it without a view search.
        View toastView = layoutInflater.inflate(ToastLayoutIds.toastLayout, null);
        TextView textView = (TextView) toastView.findViewById(ToastTagIds.textViewTagId);
        toastView.setTag(ToastTagIds.textViewTagId, textView);
        // Stores the creation flag as a Boolean for the cancel check in showToastInternal.
        toastView.setTag(ToastTagIds.cancelableTagId, singleline);

        toast.setView(toastView);
        // Center is only a default; showToastInternal replaces it with the caller's gravity.
        toast.setGravity(Gravity.CENTER, 0, 0);

        return toast;
    }

    private static TextView getToastTextView(Toast toast) {
        TextView textView = null;
        try {
            // Returns null if the view is missing or the tag is not a TextView, which makes both
            // setters do nothing.
            textView = (TextView) toast.getView().getTag(ToastTagIds.textViewTagId);
        } catch (Exception ex) {

        }

        return textView;
    }

    private static void setToastText(Toast toast, CharSequence text) {
        TextView textView = getToastTextView(toast);
        if (textView == null) {
            return;
        }

        // Text that is not a SpannableString is cast to String and parsed as HTML; a CharSequence
        // that fails the cast or parse is set as plain text.
        if (text instanceof SpannableString) {
            textView.setText(text);
        } else {
            try {

                textView.setText(Html.fromHtml((String) text));
            } catch (Exception ex2) {
                textView.setText(text);
            }
        }
    }

    private static void setToastIcon(Toast toast, int resId) {
        TextView textView = getToastTextView(toast);
        if (textView == null) {
            return;
        }

        // An id of 0 or below clears any drawable; a positive id is drawn on the left at its
        // intrinsic size.
        if (resId <= 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }
}
