package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.frontend.session.toolwindow.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware

/**
 * Color picker group for the agent threads tree popup.
 *
 * By default a color can be set on sessions whose id is not a new-thread id.
 * The last entry, after a separator, clears the user color.
 */
class AgentThreadsTreePopupColorGroup(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = defaultColorGroupResolveContext,
  canSetColor: (SessionSummary) -> Boolean = { session -> !isAgentThreadNewThreadId(session.id.providerSessionId) },
  setColor: (SessionSummary, AgentThreadUserColor?) -> Unit = { session, color ->
    ApplicationManager.getApplication().service<AgentThreadsToolWindowModelRpcFrontendService>().setThreadColor(session, color)
  },
) : ActionGroup(), DumbAware {

  // Built once per group instance, so every getChildren call returns the same action objects.
  private val children: Array<AnAction> = buildList {
    // One action per color, in the order of [AgentThreadUserColor.entries].
    for (color in AgentThreadUserColor.entries) {
      add(AgentThreadsTreePopupSetThreadColorAction(color, resolveContext, canSetColor, setColor))
    }
    add(Separator.getInstance())
    // The null color clears the user color, and the separator keeps it apart from the color
    // entries.
    add(AgentThreadsTreePopupSetThreadColorAction(null, resolveContext, canSetColor, setColor))
  }.toTypedArray()

  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    // A missing context counts as no targets, so the group is hidden instead of shown disabled.
    val targets = context?.let { activeSessionTargets(it) } ?: emptyList()
    e.presentation.isEnabledAndVisible = targets.isNotEmpty()
    // Shows the group as a submenu instead of inlining its color entries.
    e.presentation.isPopupGroup = true
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children

  // update runs on a background thread, so resolveContext must not require the EDT.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
