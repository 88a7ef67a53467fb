/*
 * Decides, for a plugin id received as a string, whether the client side should report that plugin
 * as installed.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.ide.plugins.InstalledPluginsState
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.jetbrains.rd.util.lifetime.Lifetime

internal class RegisterIsPluginInstalledOnClientHandler {
    suspend fun invoke(lifetime: Lifetime, pluginIdString: String): Boolean {
        val pluginId = PluginId.getId(pluginIdString)
        // A plugin installed earlier in this session counts as installed even if the next check is
        // false.
        val wasSuccessfullyInstalledAtThisSession =
            InstalledPluginsState.getInstance().wasInstalled(pluginId)
        // A plugin found on the frontend counts only while the sync manager's
        // alreadyCheckedPlugins set does not contain it.
        val pluginInstalledOnFrontend =
            PluginManagerCore.isPluginInstalled(pluginId) && !ThinClientLanguagePluginsSyncManager.alreadyCheckedPlugins.contains(
                pluginId
            )
        return wasSuccessfullyInstalledAtThisSession || pluginInstalledOnFrontend;
    }
}
