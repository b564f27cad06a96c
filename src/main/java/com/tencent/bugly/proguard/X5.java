/*
 * Tallies occurrences for one type d. Each a(String) call raises the total f and that name's count
 * in i, so calling a("x") twice gives f 2 and i {x=2}. Instances sort by descending total.
 */
package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class X5 implements Comparable {

    public final int d;

    public int f;

    public final Map<String, Integer> i = new HashMap<>();

    public X5(int type) {
        this.d = type;
        this.f = 0;
    }

    public final void a(String resName) {
        this.f++;
        Integer current = this.i.get(resName);
        if (current == null) {
            current = 0;
            this.i.put(resName, current);
        }
        this.i.put(resName, current + 1);
    }

    // Orders items by descending count.
    public final int compareTo(Object other) {
        // With this.f 3 and other.f 5 the result is 2, so this sorts after other.
        return ((X5) other).f - this.f;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FdStatisticItem{type=");
        sb.append(this.d);
        sb.append(", count=");
        sb.append(this.f);
        sb.append('}');
        return sb.toString();
    }

    private List<ov> j;

    public final List<ov> a() {
        // Built from i on the first call and kept in j; later calls return that same list without
        // calling m6.a again.
        if (j == null) {
            j = m6.a(this.i);
        }
        return j;
    }
}
