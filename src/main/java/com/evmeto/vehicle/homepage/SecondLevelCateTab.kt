/*
 * Category tab forwarding name and id strings, built from filtered category list.
 */
package com.evmeto.vehicle.homepage

class SecondLevelCateTab(cateName: String, cateId: String, tabId: String) : HomeTabItem(cateName, cateId, tabId)
