package com.intellij.air.frontend.localLaunch

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.Messages

/**
 * Revokes the grants the user gave to senders, so every sender is gated again.
 */
internal class LocalLaunchRevokeGrantsAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * Clears three separate stores: the application grants, the consent's run grants and its
   * recorded denials. Skipping one leaves some senders ungated or still refused.
   */
  override fun actionPerformed(e: AnActionEvent) {
    service<LocalLaunchGrants>().clear()
    // Also clear the run grants and forget recorded denials held by the server's consent.
    service<LocalLaunchServer>().consent.run {
      clearRunGrants()
      forgetDenials()
    }
    Messages.showInfoMessage(
      e.project,
      LocalLaunchBundle.message("local.launch.grants.revoked"),
      LocalLaunchBundle.message("action.Air.LocalLaunch.RevokeGrants.text"),
    )
  }
}
