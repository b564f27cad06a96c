/*
 * Finds the Activity behind a view's context, or null if none.
 */
package com.evmeto.lib.utils

import android.app.Activity
import android.view.View

fun View.activity(): Activity? = ActivityUtils.findActivity(this)
