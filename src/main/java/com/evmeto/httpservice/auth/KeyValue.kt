package com.evmeto.httpservice.auth

/**
 * Immutable pair; both key and value are non-null strings.
 */
class KeyValue(val key: String, val value: String)
