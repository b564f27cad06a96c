package com.evmeto.vehicle.search.result

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and compareTo
 * results.
 */
enum class Type {
        //特定的房间
        SPECIFIC_ROOM,
        //特定的分类
        SPECIFIC_CATEGORY,
        //纯文本
        PLAIN_TEXT,
        //主播列表
        ANCHOR_LIST,
        //直播列表
        LIVE_LIST,
        //视频列表
        VOD_LIST
        }
