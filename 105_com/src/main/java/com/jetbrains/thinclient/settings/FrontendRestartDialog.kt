/*
 * Handles a restart request from settings. Guest processes and frontends without an app session
 * fall back to the local restart dialog. A connected frontend instead asks the backend, over the
 * session's protocol, to restart.
 */
package com.jetbrains.thinclient.settings

import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

class FrontendRestartDialog: RestartDialog {
  companion object {
    private val restartErrorMessage = ""
  }

  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest) {
      RestartDialogImpl.showRestartRequired()
      return
    }

    val frontendSession = getFrontendAppSessionOrNull()
    // A missing session is also logged as an error before the local fallback.
    if (frontendSession == null) {
      logger.error(restartErrorMessage)
      RestartDialogImpl.showRestartRequired()
      return
    }

    ThinClientPluginSyncProtocolHelper.requestBackendRestart(frontendSession.getProtocol(), true)
  }
}
