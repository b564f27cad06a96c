/*
 * Stand-in for the screen-adaptation library's interface me.jessyan.autosize.internal.CustomAdapt
 * (AndroidAutoSize), which the registries don't serve. An activity implementing it names the size its
 * layout is designed for. The library itself isn't in the build, so nothing rescales the screen.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** True: getSizeInDp() is the screen width; false: the screen height. */
    boolean isBaseOnWidth();

    /** The design size, in dp, of the side isBaseOnWidth() names. */
    float getSizeInDp();
}
