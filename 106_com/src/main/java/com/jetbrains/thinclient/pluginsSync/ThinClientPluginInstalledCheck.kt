/*
 * Reports whether a plugin, given by its string id, counts as installed on this client by
 * combining the installed-plugins state with the plugin manager's own view.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.ide.plugins.InstalledPluginsState
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.jetbrains.rd.util.lifetime.Lifetime

private class ThinClientPluginInstalledCheck() {
  suspend operator fun invoke(lifetime: Lifetime, id: String): Boolean {
    val pluginId = PluginId.getId(id)
    val wasInstalled = InstalledPluginsState.getInstance().wasInstalled(pluginId)
    // Plugins that were already checked are not reported as installed here
    val pluginInstalled = PluginManagerCore.isPluginInstalled(pluginId) &&
                          !ThinClientLanguagePluginsSyncManager.alreadyCheckedPlugins.contains(pluginId)
    // Either check is enough: a plugin in alreadyCheckedPlugins still yields true if wasInstalled
    // records it.
    return wasInstalled || pluginInstalled
  }
}
