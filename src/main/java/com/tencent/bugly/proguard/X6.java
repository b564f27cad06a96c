/*
 * Single-method interface that turns an a3 into an o4.
 */
package com.tencent.bugly.proguard;

public interface X6 {

    o4 a(a3 input);

}
