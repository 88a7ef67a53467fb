/*
 * Shows the restart-required prompt. Outside gateway mode it defers to the standard
 * RestartDialogImpl. In gateway mode it asks the backend to restart over the first frontend
 * session's protocol, and falls back to the standard dialog, after logging an error, when there is
 * no session.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.application
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.mode.ThinClientMode
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = logger<FrontendRestartDialog>()

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    // Checked first, so non-gateway clients never look up frontend sessions.
    if (!ThinClientMode.isGatewayMode()) {
      RestartDialogImpl.showRestartRequired()
      return
    }

    // In gateway mode the backend restart is requested through the first frontend session.
    val frontendSession = getFrontendSessions(application).firstOrNull()
      ?: run {
        logger.error("")
        RestartDialogImpl.showRestartRequired()
        return
      }

    ThinClientPluginSyncProtocolHelper.requestBackendRestart(frontendSession.protocol, true)
  }
}
