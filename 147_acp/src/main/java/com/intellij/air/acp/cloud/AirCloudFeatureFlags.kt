package com.intellij.air.acp.cloud

import com.intellij.openapi.util.registry.Registry

/**
 * Registry-backed switch for the cloud-run feature; off by default.
 */
object AirCloudFeatureFlags {
    internal const val CLOUD_RUN_ENABLED_REGISTRY_KEY = "air.cloud.run.enabled"

    /**
     * Read on every access, so a registry change applies to later reads.
     */
    val isEnabled: Boolean
        get() = Registry.`is`(key = CLOUD_RUN_ENABLED_REGISTRY_KEY, defaultValue = false)
}
