/*
 * Asks the backend to uninstall one plugin through the manager's plugin sync, and suspends until
 * the backend replies with a Boolean result.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.rd.util.ProgressCoroutineScope

internal class UninstallSuccessfullyUninstalled(
    private val manager: ThinClientLanguagePluginsSyncManager,
    private val pluginId: PluginId,
) {
    suspend fun invoke(scope: ProgressCoroutineScope): Boolean {
        return manager.pluginSync.uninstallOnBackend.startSuspending(
            pluginId.idString
        )
    }
}
