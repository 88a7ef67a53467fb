/*
 * Decides the unload veto: it is true only for the com.intellij.air plugin id when unloading is
 * not allowed.
 */
package com.intellij.air.shared.core

private const val AIR_PLUGIN_ID: String = "com.intellij.air"

private const val AIR_PLUGIN_DYNAMIC_UNLOAD_ALLOWED_REGISTRY_KEY: String = "air.plugin.dynamic.unload.allowed"

internal fun shouldVetoAirPluginUnload(pluginId: String, unloadAllowed: Boolean): Boolean {
  return pluginId == AIR_PLUGIN_ID && !unloadAllowed
}
