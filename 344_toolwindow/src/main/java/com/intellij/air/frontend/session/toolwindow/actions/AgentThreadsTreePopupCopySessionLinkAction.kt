/*
 * Copies a link to the single selected agent session from the threads tree popup. Both update and
 * actionPerformed derive the link target from the resolved context, and the clipboard and resolver
 * callbacks can be injected.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.thread.view.copyableAgentSessionLink
import com.intellij.air.thread.view.updateAgentSessionLinkPresentation
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class AgentThreadsTreePopupCopySessionLinkAction @JvmOverloads constructor(
  private val copyToClipboard: (String) -> Unit = ::defaultCopyLinkToClipboard,
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = ::defaultLinkResolveContext,
) : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    // The presentation gets two candidates: one from the context's sessionTarget and one from the
    // single selected row, and either is null when it is absent.
    updateAgentSessionLinkPresentation(
      e.presentation,
      context?.sessionTarget?.let { linkTarget(it) },
      context?.let(::singleSessionCopyRow)?.let(::linkTarget),
    )
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = resolveContext(e) ?: return
    // Nothing is copied when copyableAgentSessionLink yields null.
    val target = copyableAgentSessionLink(context.let(::singleSessionCopyRow)?.let(::linkTarget)) ?: return
    copyToClipboard(target)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
