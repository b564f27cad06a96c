package com.evmeto.vehicle.splashpage.privacy

import android.content.Context
import com.evmeto.xl.hd.R
import com.google.gson.Gson

/**
 * The policy text and its linked titles, shipped with the app in res/raw/privacy_config.json.
 */
object PrivacyConfigLoader {

    class PrivacyConfig(val content: String, val highlight: List<PrivacyJumpUrl>)

    fun load(context: Context): PrivacyConfig {
        val json = context.resources.openRawResource(R.raw.privacy_config).bufferedReader(Charsets.UTF_8).use { it.readText() }
        return Gson().fromJson(json, PrivacyConfig::class.java)
    }
}
