/*
 * Makes ToastUtils available under the name ToastHelper as well.
 */
package com.evmeto.lib.utils

typealias ToastHelper = ToastUtils
