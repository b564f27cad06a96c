/*
 * Fixed home tab from one constant string; fourth default in loadTabs.
 */
package com.evmeto.vehicle.homepage

class AllLiveTab : HomeTabItem("全部直播")
