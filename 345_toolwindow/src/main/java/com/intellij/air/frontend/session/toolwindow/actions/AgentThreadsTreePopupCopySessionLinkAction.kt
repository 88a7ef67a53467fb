/*
 * Copies a link to the session selected in the agent threads tree popup to the clipboard. Both
 * update and actionPerformed resolve the popup context through the resolveContext lambda. They
 * turn session ids into link targets with the private linkTarget extension and pass those targets
 * to the shared agent session link helpers. The context resolver and the clipboard writer are
 * constructor lambdas with IDE-backed defaults, so callers can replace either one.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.thread.view.AgentSessionLinkTarget
import com.intellij.air.thread.view.agentSessionLink
import com.intellij.air.thread.view.updateAgentSessionLinkPresentation
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import java.awt.datatransfer.StringSelection

internal class AgentThreadsTreePopupCopySessionLinkAction @JvmOverloads constructor(
  private val copyToClipboard: (String) -> Unit = { link ->
    CopyPasteManager.getInstance().setContents(StringSelection(link))
  },
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = { event ->
    resolveAgentThreadsTreePopupActionContext(event)
  },
) : DumbAwareAction() {
  // BGT makes the platform call update on a background thread rather than the UI thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    // Presentation is derived from two targets, one built from sessionIdTarget and one from
    // singleSessionCopyTarget; when no context resolves, both are null.
    updateAgentSessionLinkPresentation(
      presentation = e.presentation,
      sessionTarget = context?.linkTarget(context.sessionIdTarget),
      threadEventTarget = context?.linkTarget(context.singleSessionCopyTarget()),
    )
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = resolveContext(e) ?: return
    // Only the single-session target is copied; a missing context, target or generated link ends
    // the action silently.
    val link = agentSessionLink(context.linkTarget(context.singleSessionCopyTarget())) ?: return
    copyToClipboard(link)
  }
}

/**
 * Takes agentId and providerSessionId from the passed id, but agentSessionId always comes from the
 * receiver's sessionTarget, whichever id is passed; a null id yields null.
 */
private fun AgentThreadsTreePopupActionContext.linkTarget(sessionId: SessionId?): AgentSessionLinkTarget? {
  if (sessionId == null) return null
  return AgentSessionLinkTarget(
    sessionId.agentId,
    providerSessionId = sessionId.providerSessionId,
    agentSessionId = sessionTarget?.agentSessionId,
  )
}
