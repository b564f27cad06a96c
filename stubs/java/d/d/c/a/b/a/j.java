/*
 * Stand-in for the danmaku view library's item collection (d.d.c.a.b.a.j, "the danmakus"), an
 * obfuscated copy that the registries don't serve: what a parser hands the view to start with.
 */
package d.d.c.a.b.a;

import java.util.List;

public interface j {
    List<d_2> a();
}
