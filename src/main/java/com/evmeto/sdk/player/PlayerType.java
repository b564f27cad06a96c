/*
 * Kinds of player; events are dispatched for every kind except PLAYER_DEFAULT.
 */
package com.evmeto.sdk.player;

/**
 * 播放器类型
 */
public enum PlayerType {
    PLAYER_DEFAULT,
    PLAYER_LIVE,
    PLAYER_MOBILE,
    PLAYER_AUDIO,
    PLAYER_FLOAT,
    PLAYER_VOD,
    PLAYER_VERTICAL_VOD,
    PLAYER_FM,
    PLAYER_RAMBO
}
