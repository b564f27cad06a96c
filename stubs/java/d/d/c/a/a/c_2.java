/*
 * Stand-in for the danmaku view library's draw handler (d.d.c.a.a.c_2), an obfuscated copy that the
 * registries don't serve. Only its callback interface d_2 is used: b() prepared, a() drawing finished,
 * a(item) an item shown, a(timer) the time moved on.
 */
package d.d.c.a.a;

import d.d.c.a.b.a.f_2;

public class c_2 {

    public interface d_2 {
        void b();

        void a();

        void a(d.d.c.a.b.a.d_2 danmaku);

        void a(f_2 timer);
    }
}
