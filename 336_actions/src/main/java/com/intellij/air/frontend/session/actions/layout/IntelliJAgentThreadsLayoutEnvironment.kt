/*
 * Backs the agent threads layout with live IDE state. Split flags come from UISettings, the
 * chat-in-tool-window flag from the AgentSettings service, and tool window placement and
 * visibility from the project's ToolWindowManager. Nothing is cached: every read and write goes
 * straight to those services, and an unknown tool window id yields null or is ignored.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.air.settings.AgentSettings
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager

internal object IntelliJAgentThreadsLayoutEnvironment : AgentThreadsLayoutEnvironment {
  override val leftHorizontalSplit: Boolean
    get() = UISettings.getInstance().leftHorizontalSplit

  override val rightHorizontalSplit: Boolean
    get() = UISettings.getInstance().rightHorizontalSplit

  override var openChatInToolWindow: Boolean
    get() = service<AgentSettings>().openChatInToolWindow
    set(enabled) {
      service<AgentSettings>().openChatInToolWindow = enabled
    }

  override fun setHorizontalSplit(enabled: Boolean) {
    val settings = UISettings.getInstance()
    // Returns early when both sides already match, so a no-op fires no settings-changed event.
    if (settings.leftHorizontalSplit == enabled && settings.rightHorizontalSplit == enabled) {
      return
    }
    settings.leftHorizontalSplit = enabled
    settings.rightHorizontalSplit = enabled
    // Listeners are notified once, after both flags are set, so they see one consistent update.
    settings.fireUISettingsChanged()
  }

  override fun toolWindowPlacement(project: Project, id: String): AgentThreadsToolWindowPlacement? {
    val window = ToolWindowManager.getInstance(project).getToolWindow(id) ?: return null
    return AgentThreadsToolWindowPlacement(window.anchor, window.isSplitMode)
  }

  override fun isToolWindowVisible(project: Project, id: String): Boolean? {
    // Null rather than false when no window has this id, so callers can tell a missing window from
    // a hidden one.
    return ToolWindowManager.getInstance(project).getToolWindow(id)?.isVisible
  }

  override fun setToolWindowPlacement(project: Project, id: String, placement: AgentThreadsToolWindowPlacement) {
    val window = ToolWindowManager.getInstance(project).getToolWindow(id) ?: return
    window.applyPlacement(placement)
  }

  override fun applyToolWindowVisibility(project: Project, id: String, visibility: AgentThreadsToolWindowVisibility) {
    val window = ToolWindowManager.getInstance(project).getToolWindow(id) ?: return
    window.applyVisibility(visibility)
  }
}
