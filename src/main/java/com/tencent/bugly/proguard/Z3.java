/*
 * Empty marker interface, used as the bound on Z7's type parameter.
 */
package com.tencent.bugly.proguard;

public interface Z3 {
}
