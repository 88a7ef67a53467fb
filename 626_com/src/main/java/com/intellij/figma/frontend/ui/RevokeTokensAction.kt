/*
 * Revokes all approved Figma tokens. update runs on a background thread and enables the action
 * only when the credentials service reports approved tokens. actionPerformed needs a project,
 * because the coroutine scope is per project. It launches the revocation there, so the handler
 * returns without waiting for it to finish.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaCoroutineScope
import com.intellij.figma.frontend.credentials.FigmaCredentialsService
import com.intellij.figma.shared.FigmaBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import kotlinx.coroutines.launch

private class RevokeTokensAction : AnAction(FigmaBundle.message("figma.settings.action.revoke.tokens")), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = FigmaCredentialsService.getInstance().hasApprovedTokens()
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    FigmaCoroutineScope.get(project).launch {
      FigmaCredentialsService.getInstance().revokeAllTokens()
    }
  }
}
