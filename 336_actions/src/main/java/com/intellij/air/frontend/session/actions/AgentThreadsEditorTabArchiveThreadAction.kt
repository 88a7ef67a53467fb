/*
 * Editor-tab action that archives an agent thread. update stops early when the base-class helper
 * finds no tab context, and otherwise enables the action only when a session target resolves from
 * it. actionPerformed repeats the context and target lookups at run time, builds an archive
 * request using the stored session summary, sets the request's project id from the context
 * project, and passes the event and request to the injected archive function.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.resolveEditorTabSessionTarget
import com.intellij.air.shared.session.AgentThreadViewArchiveThreadRequest
import com.intellij.air.thread.view.archiveThreadFromEditorTabThroughBackend
import com.intellij.air.thread.view.resolveAgentThreadViewEditorTabActionContext
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.platform.project.projectIdOrNull

internal class AgentThreadsEditorTabArchiveThreadAction @JvmOverloads constructor(
  private val archiveThread: (AnActionEvent, AgentThreadViewArchiveThreadRequest) -> Unit = ::archiveThreadFromEditorTabThroughBackend,
  resolveContext: (AnActionEvent) -> AgentThreadViewEditorTabActionContext? = ::resolveAgentThreadViewEditorTabActionContext,
  private val resolveSessionSummary: (SessionId) -> SessionSummary? = SessionId::resolveStoredSessionSummary,
) : AgentThreadsEditorTabActionBase(resolveContext = resolveContext) {
  override fun update(e: AnActionEvent) {
    val context = resolveEditorTabContextOrHide(e) ?: return

    e.presentation.text = templatePresentation.textWithMnemonic
    e.presentation.isVisible = true
    e.presentation.isEnabled = resolveEditorTabSessionTarget(context) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = resolveEditorTabContext(e) ?: return
    val target = resolveEditorTabSessionTarget(context) ?: return
    // No request for this target means the action does nothing; projectId stays null when the
    // project has no id.
    val request = context.archiveThreadRequest(target, resolveSessionSummary)
      ?.copy(projectId = context.project.projectIdOrNull())
      ?: return
    archiveThread(e, request)
  }
}
