/*
 * An editor-tab action that renames a thread. It is offered only when the tab's target is a whole
 * session, never a sub-agent. When invoked, it asks for a name, starting from the session's title,
 * builds a rename request and passes it to the rename function. The dialog, the backend call and
 * the context lookup are constructor functions, so each can be swapped out.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.state.EditorTabSessionTarget
import com.intellij.air.frontend.session.state.resolveEditorTabSessionTarget
import com.intellij.air.shared.session.AgentThreadViewRenameThreadRequest
import com.intellij.air.thread.view.renameThreadFromEditorTabThroughBackend
import com.intellij.air.thread.view.resolveAgentThreadViewEditorTabActionContext
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

class AgentThreadsEditorTabRenameThreadAction @JvmOverloads constructor(
  private val renameThread: (AnActionEvent, AgentThreadViewRenameThreadRequest) -> Unit = ::renameThreadFromEditorTabThroughBackend,
  private val promptForName: (Project, String) -> String? = ::showRenameThreadDialog,
  resolveContext: (AnActionEvent) -> AgentThreadViewEditorTabActionContext? = ::resolveAgentThreadViewEditorTabActionContext,
) : AgentThreadsEditorTabActionBase(resolveContext) {
  override fun update(e: AnActionEvent) {
    val context = e.resolveEditorTabContextOrHide() ?: return
    val target = context.resolveEditorTabSessionTarget()
    val session = target as? EditorTabSessionTarget.Session
    // The text is reset to the template's text with mnemonic on every update.
    e.presentation.text = templatePresentation.textWithMnemonic
    e.presentation.isVisible = session != null
    e.presentation.isEnabled = session != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = e.resolveEditorTabContext() ?: return
    val target = context.resolveEditorTabSessionTarget()
    val session = target as? EditorTabSessionTarget.Session ?: return
    // A null answer ends the action without sending anything.
    val requestedName = promptForName(context.project, session.title) ?: return
    // The request is null when no surface key resolves, and then no rename is sent.
    val request = context.renameThreadRequest(session, requestedName) ?: return
    renameThread(e, request)
  }
}
