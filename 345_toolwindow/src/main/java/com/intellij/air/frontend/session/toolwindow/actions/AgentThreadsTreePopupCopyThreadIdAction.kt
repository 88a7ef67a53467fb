/*
 * Copies the provider session id of the selected tree thread to the clipboard, using the
 * injectable context resolver and clipboard writer.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import java.awt.datatransfer.StringSelection

internal class AgentThreadsTreePopupCopyThreadIdAction @JvmOverloads constructor(
  private val copyToClipboard: (String) -> Unit = { threadId ->
    CopyPasteManager.getInstance().setContents(StringSelection(threadId))
  },
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = { event ->
    resolveAgentThreadsTreePopupActionContext(event)
  },
) : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val context = resolveContext(e)
    // Visibility and enablement use different targets: the item shows when sessionIdTarget has a
    // non-blank id, but it is enabled only when singleSessionCopyTarget has one, so it can appear
    // disabled.
    e.presentation.isVisible = context?.sessionIdTarget?.providerSessionId.isNullOrBlank().not()
    e.presentation.isEnabled = context?.singleSessionCopyTarget()?.providerSessionId.isNullOrBlank().not()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = resolveContext(e) ?: return
    // Repeats the enablement check, so a missing or blank id copies nothing even if the action is
    // invoked without update.
    val threadId = context.singleSessionCopyTarget()?.providerSessionId?.takeIf(String::isNotBlank) ?: return
    copyToClipboard(threadId)
  }
}
