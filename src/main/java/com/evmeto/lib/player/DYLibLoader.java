package com.evmeto.lib.player;

// Loads a native library of the player by name.
public interface DYLibLoader {
    /**
     * Called with a library name; the implementation decides how it is resolved.
     */
    void loadLibrary(String libName);
}
