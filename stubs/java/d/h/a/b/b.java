/*
 * Stand-in for the crash-report SDK's configuration builder (d.h.a.b.b): the app id and key, and the
 * fields AnalyticsInitializer fills (e device id, f user id, g device model, c app version, i build
 * type, k channel, j log level, l/m/n crash, ANR and crash-protection switches, h debug mode).
 */
package d.h.a.b;

public class b {

    public final String a;
    public final String b;
    public String c;
    public String e;
    public String f;
    public String g;
    public boolean h;
    public String i;
    public c_2 j;
    public String k;
    public boolean l;
    public boolean m;
    public boolean n;

    public b(String appId, String appKey) {
        a = appId;
        b = appKey;
    }
}
