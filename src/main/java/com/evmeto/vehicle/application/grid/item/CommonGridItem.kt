package com.evmeto.vehicle.application.grid.item

/**
 * Null fields from the beans are turned into "" by the converters. Those that need no icon pass 0
 * as IconSrc.
 */
data class CommonGridItem<T>(val sourceData:T?, // 原始数据，点击之后跳转时需要用到
                             val coverSrc: String, // cover图片，会自动填充
                             val avatar: Pair<Boolean, String>, // Pair<Show, AvatarUrl>
                             val mainTitle: String, // 主标题
                             val subTitle: String, // 次标题
                             val label0: Triple<Boolean, Int, String>, // Triple<Show, IconSrc, Name>
                             val label1: Triple<Boolean, Int, String> // Triple<Show, IconSrc, Name>
)
