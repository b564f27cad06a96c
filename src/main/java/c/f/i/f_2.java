package c.f.i;

import androidx.core.util.Pools;

/**
 * Short name of androidx's SynchronizedPool: a() takes an instance out of the pool (null when it is
 * empty), a(instance) puts one back.
 */
public class f_2<T> extends Pools.SynchronizedPool<T> {

    public f_2(int maxPoolSize) {
        super(maxPoolSize);
    }

    public T a() {
        return acquire();
    }

    public boolean a(T instance) {
        return release(instance);
    }
}
