package com.intellij.air.acp.debug.server

import com.intellij.openapi.util.registry.Registry

object AcpDebugServerConfig {

    const val ENABLED_KEY = "air.acp.debug.server.enabled"

    /**
     * Any property value other than "true", ignoring case and surrounding spaces, disables the
     * server.
     */
    fun isEnabled(): Boolean {
        // A system property, when set, overrides the registry value
        System.getProperty(ENABLED_KEY)?.let { return it.trim().toBoolean() }
        return Registry.`is`(ENABLED_KEY, false)
    }
}
