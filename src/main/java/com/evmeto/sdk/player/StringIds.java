/*
 * Publishes two int constants, primaryStringId and secondaryStringId, for reference.
 */
package com.evmeto.sdk.player;

public final class StringIds {
    public static final int primaryStringId = 2131558400;
    public static final int secondaryStringId = 2131558401;
}
