/*
 * Lets callers use DYLogManager under the shorter name LogManager.
 */
package com.evmeto.lib.dylog

typealias LogManager = DYLogManager
