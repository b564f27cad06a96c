/*
 * Fixed integer ids that ToastUtils uses as setTag/getTag keys and, for textViewTagId, also as the
 * id of the toast's TextView.
 */
package com.evmeto.lib.utils;

public final class ToastTagIds {
    public static final int cancelableTagId = 2131296660;
    public static final int textViewTagId = 2131296718;
}
