/*
 * Single-method boolean test applied to a String.
 */
package com.tencent.bugly.proguard;

public interface Y7 {
    boolean a(String entry);
}
