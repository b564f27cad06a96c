/*
 * Rate constants 0, 1 and 2; Java reads them through RtmpLiveRateKt getters.
 */
@file:JvmName("RtmpLiveRateKt")

package com.evmeto.httpservice.model

val RATE_TICKET_SD = 0

val RATE_TICKET_LD = 1

val RATE_TCIKET_HD = 2
