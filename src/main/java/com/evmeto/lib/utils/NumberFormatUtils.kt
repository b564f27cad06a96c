/*
 * Makes ParseUtils available under the name NumberFormatUtils as well.
 */
package com.evmeto.lib.utils

typealias NumberFormatUtils = ParseUtils
