/*
 * Sealed base for QR login outcomes; QrLoginStop is one subtype.
 */
package com.evmeto.vehicle.application.login.qrcode

sealed class QrLoginResult
