/*
 * Blocks dynamic unloading of the plugin by reading the registry flag on each unload request,
 * defaulting to false, and passing it with the plugin id to shouldVetoAirPluginUnload.
 */
package com.intellij.air.shared.core

import com.intellij.ide.plugins.DynamicPluginVetoer
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.util.registry.Registry

class AirPluginUnloadVetoer : DynamicPluginVetoer {
  override fun vetoPluginUnload(pluginDescriptor: IdeaPluginDescriptor): String? {
    val unloadAllowed = Registry.`is`("air.plugin.dynamic.unload.allowed", false)
    if (!shouldVetoAirPluginUnload(pluginDescriptor.pluginId.idString, unloadAllowed)) {
      return null
    }

    // A non-null message vetoes the unload and gives its reason; returning null lets the unload go
    // ahead.
    return AirSharedCoreBundle.message("plugin.unload.veto")
  }
}
