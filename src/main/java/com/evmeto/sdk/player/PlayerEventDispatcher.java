/*
 * Broadcasts player event codes from PlayerController to every registered listener, each tagged
 * with the player type.
 */
package com.evmeto.sdk.player;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器状态回调事件分发器
 */
public class PlayerEventDispatcher {

    private static final List<PlayerEventListener> listeners;

    static {
        listeners = new ArrayList<>();
    }

    /**
     * 分发播放器事件
     *
     * @param event 事件码
     */
    static void dispatch(PlayerType type, int event) {
        // Listeners run while the lock is held, so a listener that blocks stalls all other
        // dispatches.
        synchronized (listeners) {
            for (PlayerEventListener l : listeners) {
                l.onPlayerEvent(type, event);
            }
        }
    }

    /**
     * 事件处理接口
     */
    public interface PlayerEventListener {
        void onPlayerEvent(PlayerType type, int msg);
    }
}
