/*
 * Makes AppVersionUtils available under the name DYAppUtils as well.
 */
package com.evmeto.lib.utils

typealias DYAppUtils = AppVersionUtils
