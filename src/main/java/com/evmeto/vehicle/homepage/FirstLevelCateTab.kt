/*
 * Category tab forwarding name and id strings, built from merged hot categories.
 */
package com.evmeto.vehicle.homepage

class FirstLevelCateTab(cateName: String, cateId: String, tabId: String) : HomeTabItem(cateName, cateId, tabId)
