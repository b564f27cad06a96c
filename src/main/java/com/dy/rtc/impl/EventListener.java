/*
 * Receives events as a code, two long arguments and an object.
 */
package com.dy.rtc.impl;

public interface EventListener {
    void postEvent(int what, long arg1, long arg2, Object obj);
}
