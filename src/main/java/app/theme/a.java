package app.theme;

/**
 * Short name of the day/night check: a() is ThemeUtils.isDarkModeActive().
 */
public class a {
    public static boolean a() {
        return ThemeUtils.isDarkModeActive();
    }
}
