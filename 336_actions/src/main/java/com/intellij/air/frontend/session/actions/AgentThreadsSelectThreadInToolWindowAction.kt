/*
 * Handles an editor tab action that points the agent threads tool window at the tab's session.
 * actionPerformed resolves the tab context, then its session target, and builds a select request
 * from both. It hands that request to the injected selector and then activates the tool window
 * with id air.threads. The selector, activator and context resolver are constructor parameters
 * with production defaults, so callers can replace them. update repeats the same two lookups to
 * decide visibility.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.resolveEditorTabSessionTarget
import com.intellij.air.shared.session.AgentThreadViewSelectThreadInToolWindowRequest
import com.intellij.air.thread.view.resolveAgentThreadViewEditorTabActionContext
import com.intellij.air.thread.view.selectThreadInToolWindowFromEditorTabThroughBackend
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager

/**
 * Selects the editor tab's session in the agent threads tool window.
 */
internal class AgentThreadsSelectThreadInToolWindowAction @JvmOverloads internal constructor(
  private val selectThreadInToolWindow: (AnActionEvent, AgentThreadViewSelectThreadInToolWindowRequest) -> Unit = ::selectThreadInToolWindowFromEditorTabThroughBackend,
  private val activateThreadsToolWindow: (Project) -> Unit = { project ->
    ToolWindowManager.getInstance(project).getToolWindow("air.threads")?.activate(null)
  },
  resolveContext: (AnActionEvent) -> AgentThreadViewEditorTabActionContext? = ::resolveAgentThreadViewEditorTabActionContext,
) : AgentThreadsEditorTabActionBase(resolveContext) {

  override fun actionPerformed(e: AnActionEvent) {
    // Stops silently when the event has no editor tab context, so no request is sent and no tool
    // window is activated.
    val context = resolveEditorTabContext(e) ?: return
    val sessionTarget = resolveEditorTabSessionTarget(context) ?: return
    selectThreadInToolWindow(e, context.selectThreadInToolWindowRequest(sessionTarget))
    activateThreadsToolWindow(context.project)
  }

  override fun update(e: AnActionEvent) {
    val context = resolveEditorTabContext(e)
    // The action is shown and enabled only when both lookups that actionPerformed depends on
    // succeed.
    e.presentation.isEnabledAndVisible = context != null && resolveEditorTabSessionTarget(context) != null
  }
}
