/*
 * Stand-in for MMKV's log level enum (see MMKV.java): only the level KvStore sets.
 */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelNone
}
