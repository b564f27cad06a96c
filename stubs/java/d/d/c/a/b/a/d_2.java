/*
 * Stand-in for one danmaku item (d.d.c.a.b.a.d_2) of the danmaku view library, an obfuscated copy that
 * the registries don't serve. It holds what the app sets on an item: text (c), text colour (f), shadow
 * colour (i), text size (k), border colour (l, 0 = none) and the time it appears (c(long), in the
 * view's time), plus its scroll duration, given by the factory that made it.
 */
package d.d.c.a.b.a;

public class d_2 {
    /** text */
    public CharSequence c;
    /** text colour */
    public int f;
    /** shadow colour */
    public int i;
    /** text size, px */
    public float k;
    /** border colour, 0 = no border */
    public int l;

    private long time;
    private final int type;
    private final long duration;

    public d_2(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    /** Sets the time (view time, ms) the item appears at. */
    public void c(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    /** How long the item takes to cross the view, ms. */
    public long getDuration() {
        return duration;
    }
}
