/*
 * Holds a server's ip and port; equality and hash use both fields.
 */
package com.evmeto.lib.xdanmuku

data class ServerAddress(val ip: String, val port: Int) {

    /**
     * The leading newline puts each address on its own line when a list is logged.
     */
    override fun toString(): String = "\n[$ip,$port]"

    override fun equals(other: Any?): Boolean {
        return this === other
                || other is ServerAddress && ip == other.ip && port == other.port
    }

    override fun hashCode(): Int {
        return ip.hashCode() * 31 + port
    }

}
