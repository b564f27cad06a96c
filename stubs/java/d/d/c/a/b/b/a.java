/*
 * Stand-in for the danmaku view library's parser base (d.d.c.a.b.b.a), an obfuscated copy that the
 * registries don't serve: d() yields the items the view starts with.
 */
package d.d.c.a.b.b;

import d.d.c.a.b.a.j;

public abstract class a {
    public abstract j d();
}
