/*
 * Callback that receives an integer id with a string payload.
 */
package com.dy.rtc.impl;

public interface Callback2 {
    void callback(int id, String content);
}
