/*
 * Single-method test that accepts or rejects any Object.
 */
package com.tencent.bugly.proguard;

public interface X7 {
    boolean a(Object entry);
}
