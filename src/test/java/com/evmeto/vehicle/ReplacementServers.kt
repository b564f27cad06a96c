package com.evmeto.vehicle

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubserver.ApiServer

/**
 * Before each Robolectric run creates the application: starts the replacement API server (stubs/, on
 * 127.0.0.1, a free port, once per sandbox) and points the app's one host setting, api.host, at it, so
 * the app talks to it from its first request on.
 */
class ReplacementServers : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        System.setProperty("api.host", "http://127.0.0.1:${ApiServer.start(0)}")
    }
}
