/*
 * Picks how a restart-required prompt is shown on the frontend. A guest process gets the regular
 * restart dialog. Otherwise the restart is requested from the backend over the current session's
 * protocol, and the regular dialog is the fallback when there is no session.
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

  override fun showRestartRequired() {
    // For Guest side — обычный диалог рестарта
    if (FrontendProcessInfo.isGuest()) {
      RestartDialogImpl.showRestartRequired()
      return
    }

    val session = getFrontendAppSessionOrNull()
    if (session != null) {
      // No local dialog opens on this path; the backend request carries showAutoClosableOnly =
      // true.
      ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.protocol, showAutoClosableOnly = true)
    }
    else {
      // Reaching here means a non-guest frontend has no app session, so an error is logged before
      // falling back.
      logger.error("")

      // fall back to the regular restart dialog
      RestartDialogImpl.showRestartRequired()
    }
  }
}
