package com.evmeto.common.event.bus

/**
 * Posted when the user has logged in.
 */
class LoginSuccessEvent
