/*
 * Holds a category's two numeric ids, its display name and two icon resource values.
 */
package com.evmeto.vehicle.homepage.recommend

data class RecCategory(
    val cid1: Int,
    val cid2: Int,
    val name: String,
    val iconBig: Int,
    val iconSmall: Int
)
