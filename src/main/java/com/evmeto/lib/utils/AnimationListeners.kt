/*
 * Both aliases name AnimationListenerAdapter, whose callbacks all do nothing.
 */
package com.evmeto.lib.utils

typealias BaseAnimationListener = AnimationListenerAdapter

typealias SimpleAnimationListener = AnimationListenerAdapter
