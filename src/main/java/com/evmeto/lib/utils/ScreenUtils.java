/*
 * Answers screen size questions: width, height, larger and smaller side and status bar height come
 * from the application context's resource metrics, while the real variants ask the default display
 * through WindowManager for its full size. The real variants choose by API level: reflection on
 * getRawWidth/getRawHeight for 14 to 16, getRealMetrics from 17 on, and plain resource metrics
 * below 14.
 */
package com.evmeto.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 系统Application启动后使用此方法才能生效
 */
public class ScreenUtils {

    /**
     * get screen max side
     *
     * @return screen max side
     */
    public static int getScreenMaxSide() {
        int width = getScreenWidth();
        int height = getScreenHeight();

        // A tie returns width; e.g. 1080x2340 gives 2340 in either orientation.
        return (width >= height) ? width : height;
    }

    /**
     * get screen min side
     *
     * @return screen min side
     */
    public static int getScreenMinSide() {
        int width = getScreenWidth();
        int height = getScreenHeight();

        return (width < height) ? width : height;
    }

    /**
     * 屏幕高度 除去系统ui
     */
    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name; an id of 0 means not
        // found, so the result stays 0.
        final int resId = AppContext.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resId > 0) {
            result = AppContext.getContext().getResources().getDimensionPixelSize(resId);
        }

        return result;
    }

    @SuppressLint("NewApi")
    public static int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int realHeight = 0;

        // An exception in either branch leaves the result at 0.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                // getRawHeight is looked up by reflection because it is not part of the public SDK
                // on these levels.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                realHeight = (Integer) mGetRawH.invoke(windowManager.getDefaultDisplay());
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics screen_realmetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(screen_realmetrics);
                realHeight = screen_realmetrics.heightPixels;
            } catch (Exception e) {
            }
        } else {
            // Below API 14 the resource metrics are the only source, so this matches
            // getScreenHeight but uses the given context.
            realHeight = context.getResources().getDisplayMetrics().heightPixels;
        }

        return realHeight;
    }

    /**
     * Same level split as getRealScreenHeight but returning width; e.g. a 1080x2340 panel in
     * portrait gives 1080.
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int realWidth = 0;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(windowManager.getDefaultDisplay());
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                DisplayMetrics screen_realmetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(screen_realmetrics);
                realWidth = screen_realmetrics.widthPixels;
            } catch (Exception e) {
            }
        } else {
            realWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        return realWidth;
    }
}
