/*
 * Stand-in for the native RTC engine's library loader interface (the engine is not served).
 * Implemented by the player; returns whether the library at the given path was loaded.
 */
package com.dy.rtc;

public interface NativeLibraryLoader {
    boolean load(String name);
}
