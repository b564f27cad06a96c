/*
 * Stand-in for the danmaku view library's timer (d.d.c.a.b.a.f_2), an obfuscated copy that the
 * registries don't serve: the view's current time, handed to the update-timer callback.
 */
package d.d.c.a.b.a;

public class f_2 {
    public long a;

    public f_2(long time) {
        a = time;
    }
}
