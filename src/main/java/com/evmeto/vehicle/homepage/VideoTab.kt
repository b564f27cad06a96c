/*
 * Fixed home tab from one constant string, appended last by loadTabs.
 */
package com.evmeto.vehicle.homepage

class VideoTab : HomeTabItem("视频")
