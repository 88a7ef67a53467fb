/*
 * Defines the agent chat tool window. At init it sets the stripe title. While the window is
 * managed, it shows or hides the window to follow the open-chat-in-tool-window setting. On content
 * creation it sets the empty state, title and a toggle action, then passes the window to the
 * project's manager and behavior services. shouldBeAvailable gives the starting availability, and
 * manage keeps it in step with later changes.
 */
package com.intellij.air.thread.view

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.openChatInToolWindowValue
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

public class AgentChatToolWindowFactory : ToolWindowFactory, DumbAware {
  override fun init(toolWindow: ToolWindow) {
    toolWindow.stripeTitle = AgentThreadViewBundle.message("toolwindow.chat.title")
  }

  override suspend fun manage(toolWindow: ToolWindow, toolWindowManager: ToolWindowManager) {
    // The setting flow is mapped to the flag and deduplicated, so isAvailable is written only when
    // the flag changes, for as long as this coroutine runs.
    ApplicationManager.getApplication().serviceAsync<AgentSettings>().stateFlow
      .map { openChatInToolWindowValue(it) }
      .distinctUntilChanged()
      .collect { toolWindow.isAvailable = it }
  }

  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
    configureAgentChatToolWindowEmptyState(toolWindow)
    toolWindow.title = AgentThreadViewBundle.message("toolwindow.chat.title")
    // requireNotNull throws if that action id is not registered, which stops content creation
    // before the services are initialized.
    toolWindow.setTitleActions(listOf(requireNotNull(ActionManager.getInstance().getAction("AgentThreads.Chat.ToggleAgentSessions"))))
    project.service<AgentChatToolWindowManager>().initialize(toolWindow)
    project.service<AgentChatToolWindowBehavior>().initialize(toolWindow)
  }

  override fun shouldBeAvailable(project: Project): Boolean {
    return service<AgentSettings>().openChatInToolWindow
  }
}
