/*
 * Fixed home tab from one constant string; third default in loadTabs.
 */
package com.evmeto.vehicle.homepage

class HotTab : HomeTabItem("热门")
