/*
 * Shows the restart-required prompt for the frontend. Guests get the standard local dialog. A
 * non-guest frontend asks its backend to restart over the session protocol.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger: Logger = Logger.getInstance(FrontendRestartDialog::class.java)

class FrontendRestartDialog: RestartDialog {

  override fun showRestartRequired() {
    val guest = FrontendProcessInfo.isGuest()
    // The whole flow runs only when actionGuards() returns null; for any other value the call
    // shows nothing.
    if (FrontendLocaleAndRegionExtListener.actionGuards() == null) {
      if (guest) {
        RestartDialogImpl.showRestartRequired()
        return
      }
      val session = getFrontendAppSessionOrNull()
      // Without a frontend app session there is no protocol to reach the backend, so it logs an
      // error and falls back to the local dialog.
      if (session == null) {
        logger.error("")
        RestartDialogImpl.showRestartRequired()
        return
      }
      // The backend performs the restart on behalf of the frontend
      ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.getProtocol(), true)
    }
  }
}
