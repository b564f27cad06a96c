package com.evmeto.httpservice.auth

import java.io.Serializable

/**
 * Implements Serializable; every field is var and can be reassigned after construction.
 */
class RtmpEncryptBean constructor(
        var time: Long,
        var cptl: String,
        var csign: String,
        var allData: String
) : Serializable
