package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

@Suppress("UnstableApiUsage")
private val logger = logger<FrontendRestartDialog>()

private const val restartErrorMessage = ""

/**
 * Restart dialog for the frontend: guests get the regular restart dialog,
 * otherwise the backend is asked to restart.
 */
internal class FrontendRestartDialog : RestartDialog {

  /**
   * - If the frontend is in guest mode, shows the regular restart dialog.
   * - Otherwise, attempts to retrieve the frontend session. If successful,
   *   requests a backend restart through the session's protocol.
   * - If the frontend session is not found:
   *     - Logs an error.
   *     - Shows the regular restart dialog.
   */
  override fun showRestartRequired() {
    val isGuestSession = FrontendProcessInfo.isGuest()

    if (isGuestSession) {
      RestartDialogImpl.showRestartRequired()
    }
    else {
      val frontendSession = getFrontendAppSessionOrNull()
        ?: run {
          logger.error(restartErrorMessage)
          RestartDialogImpl.showRestartRequired()
          return
        }

      ThinClientPluginSyncProtocolHelper.requestBackendRestart(frontendSession.getProtocol(), preventSaving = true)
    }
  }

}
