/*
 * Handles a restart-required request in one of two ways. When Platform reports that no backend is
 * available, it takes the first frontend session and asks that session's protocol for a backend
 * restart. When a backend is available, or when no frontend session exists, it shows the local
 * RestartDialogImpl dialog instead.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.getApplication
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.connection.Platform
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

class FrontendRestartDialog: RestartDialog {
  override fun showRestartRequired() {
    // Without a backend to restart, fall back to the local restart dialog
    val session = when {
      !Platform.instance.isBackendAvailable() -> getFrontendSessions(getApplication()).firstOrNull()
      else -> return RestartDialogImpl.showRestartRequired()
    }
    // If the application has no frontend session, there is no protocol to send the restart request
    // on, so an error is logged and the local dialog is shown.
    if (session == null) {
      logger.error(errorMessage)
      return RestartDialogImpl.showRestartRequired()
    }
    ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.getProtocol(), true)
  }

  companion object {
    private const val errorMessage = ""
  }
}
