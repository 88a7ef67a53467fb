/*
 * Implements the platform restart dialog for the frontend process. Guests, and frontends with no
 * app session, fall back to the standard local dialog. A connected frontend sends the restart
 * request to the backend over its session protocol.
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

class FrontendRestartDialog : RestartDialog {

  // A guest shows the local restart dialog; otherwise the backend is asked to restart.
  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest) {
      RestartDialogImpl.showRestartRequired()
      return
    }

    val session = getFrontendAppSessionOrNull()
    // Without an app session there is no protocol to reach the backend, so the local dialog is
    // shown after the error is logged.
    if (session == null) {
      logger.error("")
      RestartDialogImpl.showRestartRequired()
      return
    }
    ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.protocol, true)
  }
}
