/*
 * Asks the backend to uninstall one plugin, suspending until the manager's pluginSync
 * uninstallOnBackend call returns its Boolean result for the plugin's string id.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.rd.util.ProgressCoroutineScope

private class ThinClientPluginUninstall(private val manager: ThinClientLanguagePluginsSyncManager, private val pluginId: PluginId) {
  suspend operator fun invoke(scope: ProgressCoroutineScope): Boolean {
    return manager.pluginSync.uninstallOnBackend.startSuspending(pluginId.idString)
  }
}
