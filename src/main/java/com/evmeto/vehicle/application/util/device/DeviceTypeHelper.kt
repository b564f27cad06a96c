package com.evmeto.vehicle.application.util.device

/**
 * DeviceTypeHelper under the name the login dialog uses.
 */
typealias DeviceTypeHelper = com.evmeto.vehicle.application.util.DeviceTypeHelper
