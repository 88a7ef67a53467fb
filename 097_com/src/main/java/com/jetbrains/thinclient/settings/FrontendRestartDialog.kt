/*
 * Carries out a required restart on the frontend. A guest process shows the standard local restart
 * dialog. Any other process asks the backend to restart, over the protocol of the frontend app
 * session.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger: Logger = logger<FrontendRestartDialog>()

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest) {
      RestartDialogImpl.showRestartRequired()
    } else {
      val session = getFrontendAppSessionOrNull()
      // Without a session there is no protocol to reach the backend, so the error is logged and
      // the local dialog is shown instead.
      if (session == null) {
        logger.error(restartErrorMessage)
        RestartDialogImpl.showRestartRequired()
        return
      }

      // Restart is delegated to the backend over the session protocol
      ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.getProtocol(), true)
    }
  }

  private val restartErrorMessage = ""
}
