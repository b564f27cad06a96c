/*
 * Holds the light and dark theme resource ids that ThemeUtils.applyTheme passes to setTheme.
 */
package app.theme;

/**
 * 主题资源声明类
 *
 */
public final class ThemeRes {

    /**
     * 亮色主题
     */
    public static final int lightTheme;

    /**
     * 暗色主题
     */
    public static final int darkTheme;

    static {
        lightTheme = 2131689673;
        darkTheme = 2131689678;
    }
}
