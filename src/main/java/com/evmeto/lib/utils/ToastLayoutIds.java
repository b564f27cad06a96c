/*
 * Fixed integer layout resource ids; ToastUtils inflates toastLayout for every toast.
 */
package com.evmeto.lib.utils;

public final class ToastLayoutIds {
    public static final int legacyToastLayout = 2131492900;
    public static final int toastLayout = 2131492967;
}
