package com.evmeto.vehicle.splashpage.privacy

/**
 * A linked title in the policy text: key is the placeholder in the text, title replaces it, url is
 * opened on click.
 */
data class PrivacyJumpUrl(val key: String?, val title: String?, val url: String?)
