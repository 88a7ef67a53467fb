/*
 * Reads one IntelliJ registry flag that reports whether the integration is enabled.
 */
package com.intellij.figma.shared

import com.intellij.openapi.util.registry.Registry

object FigmaSharedRegistry {
    private const val KEY_PLUGIN_ENABLED = "figma.integration.enabled"

    /**
     * Passes true as the fallback, so the integration counts as enabled unless the registry says
     * otherwise.
     */
    fun isPluginEnabled(): Boolean = Registry.`is`(KEY_PLUGIN_ENABLED, true)
}
