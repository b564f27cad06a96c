/*
 * A marker type for the list's trailing footer row.
 */
package com.evmeto.vehicle.homepage.myfollow

class MyFollowFooter
