/*
 * Holds a static, lock-guarded map of controllers to flags; destroy calls unregister to drop a
 * controller's entry.
 */
package com.evmeto.sdk.player;

import java.util.HashMap;
import java.util.Map;

public class PlayerRegistry {
    private static final Map<PlayerController, Boolean> playerFlags = new HashMap<>();

    static void unregister(PlayerController player) {
        synchronized (playerFlags) {
            playerFlags.remove(player);
        }
    }
}
