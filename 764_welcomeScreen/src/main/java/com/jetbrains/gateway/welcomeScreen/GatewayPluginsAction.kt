/*
 * Opens the plugin settings on the Installed tab, pre-filled with a search filter, and records the
 * welcome screen as the place it was opened from.
 */
package com.jetbrains.gateway.welcomeScreen

import com.intellij.ide.plugins.PluginManagerConfigurableUtils
import com.intellij.ide.plugins.marketplace.statistics.enums.PluginManagerOpenSourceEnum
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

internal class GatewayPluginsAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Search filter that limits the Installed tab to downloaded plugins
    val pluginId = "/downloaded"
    // The event may carry no project, so the default project is used to give the call below a
    // non-null project.
    val project = e.project ?: ProjectManager.getInstance().defaultProject

    PluginManagerConfigurableUtils.showInstalledTabWithSearch(project, pluginId, PluginManagerOpenSourceEnum.WELCOME_SCREEN)
  }
}
