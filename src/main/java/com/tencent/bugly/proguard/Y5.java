/*
 * Pairs a boolean test on a String key with a method returning an int.
 */
package com.tencent.bugly.proguard;

public interface Y5 {

    boolean a(String key);

    int a();

}
