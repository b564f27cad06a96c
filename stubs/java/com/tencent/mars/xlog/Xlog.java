/*
 * Stand-in for the mars xlog native log writer (com.tencent.mars.xlog.Xlog), whose native library can't
 * load on the JVM. It is the implementation handed to Log.setLogImp(); the writing itself is done in
 * Log.java of this stand-in. Only the members DYLogManager uses.
 */
package com.tencent.mars.xlog;

public class Xlog {
}
