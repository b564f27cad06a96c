package d.d.c.b.a;

import app.module.impl.EventBus;

/**
 * The event bus under its short name: a() is the bus, a(o) registers and b(o) unregisters o.
 */
public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(Object subscriber) {
        EventBus.getInstance().register(subscriber);
    }

    public void b(Object subscriber) {
        EventBus.getInstance().unregister(subscriber);
    }
}
