/*
 * Shows or hides a Window-menu action and, when it is invoked, opens or focuses the Agent Sessions
 * window for the event's project with the WINDOW_MENU entry point. All four behaviours come in as
 * functions: the checks and the opener. update and actionPerformed share one predicate,
 * isEnabledFor.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

/**
 * Opens or focuses the Agent Sessions window.
 *
 * Enabled only when the window is available, sessions are configured to open in it,
 * and the current project is not already the Agent Sessions window.
 */
class AgentThreadsOpenAgentSessionsWindowAction(
  private val isAgentSessionsWindow: (Project) -> Boolean,
  private val isAgentSessionsWindowAvailable: () -> Boolean = { true },
  private val isOpenSessionsInAgentSessionsWindow: () -> Boolean,
  private val openAgentSessionsWindow: (Project, AgentEntryPoint) -> Unit,
) : DumbAwareAction() {
  // The no-argument constructor binds the checks to the shared window checks and AgentSettings,
  // and binds opening to the RPC frontend service.
  constructor() : this(
    isAgentSessionsWindow = AgentSessionsWindowCheck,
    isAgentSessionsWindowAvailable = AgentSessionsWindowAvailableCheck,
    isOpenSessionsInAgentSessionsWindow = {
      service<AgentSettings>().openSessionsInAgentSessionsWindow
    },
    openAgentSessionsWindow = { project, entryPoint ->
      service<AgentThreadsToolWindowModelRpcFrontendService>().openOrFocusAgentSessionsWindow(project, entryPoint)
    },
  )

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // The checks run again here because the setting or window state may have changed since the
    // last update.
    if (!isEnabledFor(project)) return
    openAgentSessionsWindow(project, AgentEntryPoint.WINDOW_MENU)
  }

  override fun update(e: AnActionEvent) {
    val project = e.project
    // A null project or any failed check hides the action rather than only disabling it.
    e.presentation.isEnabledAndVisible = project != null && isEnabledFor(project)
  }

  // With BGT, update runs off the UI thread, so every injected check must be callable from a
  // background thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  private fun isEnabledFor(project: Project): Boolean {
    // Because && short-circuits, the setting and the project check are not evaluated when the
    // window is unavailable.
    return isAgentSessionsWindowAvailable() &&
           isOpenSessionsInAgentSessionsWindow() &&
           !isAgentSessionsWindow(project)
  }
}
