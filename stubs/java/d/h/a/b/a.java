/*
 * Stand-in for the crash-report SDK's entry class (d.h.a.b.a), whose native library can't load on the JVM
 * and whose servers can't be reached. a(app, config) records the configuration and logs the start;
 * a(app, key, value) keeps user data that a report would carry. Nothing is uploaded. Only the members
 * AnalyticsInitializer calls.
 */
package d.h.a.b;

import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class a {

    private static b config;
    private static final Map<String, String> userData = new LinkedHashMap<>();

    public static synchronized void a(Application app, b builder) {
        config = builder;
        Log.i("CrashReport", "started for " + app.getPackageName() + " app " + builder.a
                + " version " + builder.c + " channel " + builder.k + " device " + builder.e);
    }

    public static synchronized void a(Application app, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized b getConfig() {
        return config;
    }

    public static synchronized Map<String, String> getUserData() {
        return new LinkedHashMap<>(userData);
    }
}
