/*
 * Typed by a Z3 subtype; the constructor takes that type's Class and an n4 of it but stores
 * neither.
 */
package com.tencent.bugly.proguard;

public final class Z7<T extends Z3> {

    public Z7(Class<T> it, n4<T> handler) {}

}
