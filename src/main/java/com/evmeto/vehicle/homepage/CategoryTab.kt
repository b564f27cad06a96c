/*
 * Fixed home tab from one constant string; loadTabs lists it first.
 */
package com.evmeto.vehicle.homepage

class CategoryTab : HomeTabItem("分类")
