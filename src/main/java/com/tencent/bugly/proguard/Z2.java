/*
 * Holds one W2 created when the class loads and hands it out through a(); b is a shared Z2
 * instance.
 */
package com.tencent.bugly.proguard;

public final class Z2 {

    public static final Z2 b = new Z2();

    private static W2 a = new W2();

    private Z2() {
    }

    public static W2 a() {
        return a;
    }

}
