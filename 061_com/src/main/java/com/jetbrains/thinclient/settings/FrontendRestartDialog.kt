/*
 * Routes a restart request: a guest process shows the local restart dialog, while any other
 * frontend asks the backend to restart through its frontend app session's protocol.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

private const val restartErrorMessage = ""

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest) {
      RestartDialogImpl.showRestartRequired()
    }
    else {
      val session = getFrontendAppSessionOrNull()
      // With no session there is no protocol to reach the backend, so an error is logged and the
      // local dialog is shown instead.
      if (session == null) {
        logger.error(restartErrorMessage)
        RestartDialogImpl.showRestartRequired()
      }
      else {
        ThinClientPluginSyncProtocolHelper.requestBackendRestart(
          session.protocol,
          true
        )
      }
    }
  }
}
