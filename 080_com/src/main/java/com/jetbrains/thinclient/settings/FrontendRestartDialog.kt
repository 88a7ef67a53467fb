/*
 * Decides how a frontend process asks for a restart. Guests show the platform's local restart
 * dialog. Other processes send the request to the backend through the protocol of the frontend app
 * session.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = logger<FrontendRestartDialog>()

internal class FrontendRestartDialog : RestartDialog {
  private val errorMessage: String = ""

  override fun showRestartRequired() {
    // A guest restarts locally; otherwise the backend is asked to restart
    if (FrontendProcessInfo.isGuest) {
      RestartDialogImpl.showRestartRequired()
    }
    else {
      val frontendAppSession = getFrontendAppSessionOrNull()

      // Without a session there is no protocol for reaching the backend, so the error is logged
      // and the local dialog is shown instead.
      if (frontendAppSession == null) {
        logger.error(errorMessage)

        RestartDialogImpl.showRestartRequired()
        return
      }

      ThinClientPluginSyncProtocolHelper.requestBackendRestart(frontendAppSession.protocol, true)
    }
  }
}
