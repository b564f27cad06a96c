/*
 * Stand-in for the native RTC engine's library holder (the engine and its .so are not served).
 * It only records whether the library is loaded. Nothing loads it here unless a loader succeeds,
 * so isLoaded() stays false and the player takes its "not loaded" paths.
 */
package com.dy.rtc;

public class NativeLibrary {
    private static volatile boolean loaded = false;

    /** Asks the loader to load the library at the given path; the loaded flag follows its answer. */
    public static synchronized void initialize(NativeLibraryLoader loader, String libraryName) {
        if (loaded) {
            return;
        }
        loaded = loader.load(libraryName);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean isLoaded) {
        loaded = isLoaded;
    }
}
