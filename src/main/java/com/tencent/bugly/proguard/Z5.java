/*
 * A V5 with an id that accepts a string when it begins with any of the given prefixes.
 */
package com.tencent.bugly.proguard;

public final class Z5 extends V5 {

    public Z5(int id, String... prefixes) {
        super(id);
        this.b = prefixes;
    }

    private final String[] b;

    @Override
    public final boolean a(String value) {
        // No prefixes means false, and an empty prefix matches every string. With prefixes {"ab",
        // "x"}, "abc" is true and "yb" false.
        for (String s : this.b) {
            if (value.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

}
