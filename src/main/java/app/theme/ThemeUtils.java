/*
 * Saves a night-mode choice in the themeConfig preferences and turns it into a theme. setDarkMode
 * applies the mode through AppCompatDelegate and stores it. isDarkModeActive reads it back into
 * the shared darkModeState, checking the application's uiMode when the stored value means follow
 * system. applyTheme then picks the dark or light ThemeRes id from that answer, and the other
 * helpers resolve attributes on a context's theme.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;

import app.base.AppContextHolder;

/**
 * 主题工具类
 *
 */
public class ThemeUtils {

    /**
     * 为true时每次都重新读取保存的夜间模式配置
     */
    public static boolean forceRefresh = true;

    private static Context appContext;

    /**
     * -2 means not yet read; any negative value makes isDarkModeActive reread preferences even
     * when forceRefresh is false.
     */
    private static int darkModeState = -2;

    /**
     * @deprecated 建议使用isDarkModeActive();
     */
    @Deprecated
    public static boolean isDarkMode(Context context) {
        return isDarkModeActive();
    }

    /**
     * When the attribute yields no resource id (a null context, or themeResId is a plain drawable
     * id), themeResId itself goes to getDrawable; any exception is printed and null is returned.
     */
    public static Drawable getThemeDrawable(Context ctx, int themeResId) {
        try {
            TypedValue typedValue = resolveThemeAttribute(ctx, themeResId);
            if (typedValue.resourceId == 0) {

                return ctx.getDrawable(themeResId);
            } else {

                return ctx.getDrawable(typedValue.resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null context or a failed lookup returns an empty TypedValue with resourceId 0, which
     * getThemeDrawable treats as not an attribute.
     */
    public static TypedValue resolveThemeAttribute(Context activity, int attrId) {
        TypedValue typedvalueattr = new TypedValue();
        if (activity == null) {
            if (AppContextHolder.debug)
                Log.e("BaseThemeUtils", "context==null");
            return typedvalueattr;
        }
        Resources.Theme theme = activity.getTheme();
        try {
            theme.resolveAttribute(attrId, typedvalueattr, true);
            if (AppContextHolder.debug)
                Log.d("BaseThemeUtils", typedvalueattr.toString() + " " + theme.toString());
        } catch (Exception e) {
            if (AppContextHolder.debug) Log.e("BaseThemeUtils", "主题或者id错误");
        }
        return typedvalueattr;
    }


    /**
     * @param darkMode AppCompatDelegate.MODE_NIGHT_YES or AppCompatDelegate.MODE_NIGHT_NO
     *                 注意UiModeManager也有Enum Mode
     */
    public static void setDarkMode(Context context, int darkMode) {
        // The stored int is what isDarkModeActive reads back, so pass AppCompatDelegate constants:
        // MODE_NIGHT_NO is 1, MODE_NIGHT_YES is 2, MODE_NIGHT_FOLLOW_SYSTEM is -1.
        AppCompatDelegate.setDefaultNightMode(darkMode);
        SharedPreferences.Editor editor = context.getSharedPreferences("themeConfig", Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("theme_dark_mode", darkMode);
        // commit writes synchronously, so a read right after this sees the new value.
        editor.commit();
    }


    /**
     * 读取保存的夜间模式配置，跟随系统(-1)时按当前uiMode判断
     * <p>
     * 建议使用Activity.getResources().getConfiguration().uiMode==Configuration.UI_MODE_NIGHT_YES;
     */
    public static boolean isDarkModeActive() {
        if (forceRefresh || darkModeState < 0) {
            try {
                if (appContext == null) {
                    appContext = AppContextHolder.appContext;
                }
                // Nothing saved defaults to 1, light; on failure the error is logged and
                // darkModeState keeps its old value.
                darkModeState = appContext.getSharedPreferences("themeConfig", Context.MODE_MULTI_PROCESS).getInt("theme_dark_mode", 1);
                if (AppContextHolder.debug)
                    Log.d("BaseThemeUtils", "BaseThemeUtils isDarkMode:" + darkModeState);
            } catch (Exception e) {
                Log.e("BaseThemeUtils", Log.getStackTraceString(e));
            } catch (InternalError internalError) {
                Log.e("BaseThemeUtils", Log.getStackTraceString(internalError));
            }
        }
        // Follow-system: a night uiMode rewrites the state to 2, otherwise it stays -1 and false
        // is returned. Once rewritten the state is non-negative, so with forceRefresh false later
        // calls skip the reread and keep answering true.
        if (darkModeState == -1) {
            if (AppContextHolder.debug)
                Log.d("BaseThemeUtils", "MODE_NIGHT_FOLLOW_SYSTEM BaseThemeUtils isDarkMode:" + darkModeState);
            int mode = appContext.getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            if (Configuration.UI_MODE_NIGHT_YES == mode) {
                darkModeState = 2;
            }
        }
        // Only 2 counts as dark, so 1, an unread -2, or -1 without a night uiMode all return
        // false.
        return darkModeState == 2;
    }


    /**
     * 在activity的onCreate()方法中使用(在super.onCreate()前)
     *
     * @param activity 可以是Application
     */
    public static void applyTheme(Context activity) {

        if (activity == null) {
            if (AppContextHolder.debug)
                Log.e("BaseThemeUtils", "context==null");

            return;
        }
        // Reads the saved state through isDarkModeActive, so the theme matches the saved mode.
        if (isDarkModeActive()) {
            activity.setTheme(ThemeRes.darkTheme);
        } else {
            activity.setTheme(ThemeRes.lightTheme);
        }
    }

    /**
     * 根据attributeResourceID获得当前主题下对应的颜色值
     */
    public static int getThemeAttrData(Context activity, int attrId) {
        // For a color attribute, data is the packed ARGB value; a null context or an unresolved
        // attribute returns 0, the same as transparent black.
        TypedValue typedvalueattr = new TypedValue();
        if (activity == null) {
            if (AppContextHolder.debug)
                Log.e("BaseThemeUtils", "context==null");
            return typedvalueattr.data;
        }
        Resources.Theme theme = activity.getTheme();
        try {
            theme.resolveAttribute(attrId, typedvalueattr, true);
            if (AppContextHolder.debug)
                Log.d("BaseThemeUtils", typedvalueattr.toString() + " " + theme.toString());
        } catch (Exception e) {
            if (AppContextHolder.debug) Log.e("BaseThemeUtils", "主题或者id错误");
        }
        return typedvalueattr.data;
    }
}
