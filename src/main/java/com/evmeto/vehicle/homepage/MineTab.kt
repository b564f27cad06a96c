/*
 * Fixed home tab from one constant string; second default in loadTabs.
 */
package com.evmeto.vehicle.homepage

class MineTab : HomeTabItem("我的")
