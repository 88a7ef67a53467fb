/*
 * Picks how to handle a required restart: a guest process shows the standard dialog, while any
 * other frontend asks its backend to restart over the current app session's protocol.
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

private const val errorMessage = ""

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    val isGuest = FrontendProcessInfo.isGuest()

    if (isGuest) {
      RestartDialogImpl.showRestartRequired()
    }
    else {
      val frontendClientSession = getFrontendAppSessionOrNull()
      // With no session there is no protocol to reach the backend, so it logs an error and falls
      // back to the standard dialog.
      if (frontendClientSession == null) {
        logger.error(errorMessage)
        RestartDialogImpl.showRestartRequired()
      }
      else {
        ThinClientPluginSyncProtocolHelper.requestBackendRestart(frontendClientSession.protocol, true)
      }
    }
  }
}
