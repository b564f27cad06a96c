/*
 * Makes ChannelUtils available under the name DYManifestUtil as well.
 */
package com.evmeto.lib.utils

typealias DYManifestUtil = ChannelUtils
