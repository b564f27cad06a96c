/*
 * Makes this package's ToastUtils available under the name AppToast.
 */
package com.evmeto.vehicle.application.toast

typealias AppToast = ToastUtils
