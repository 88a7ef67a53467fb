package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = logger<FrontendRestartDialog>()

/**
 * The implementation of the [RestartDialog] that tries restart the backend
 * or frontend when requested.
 */
class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest()) {
      RestartDialogImpl.showRestartRequired()
      return
    }

    // Without a frontend session the backend can't be asked to restart, so fall back to the local dialog
    val frontendAppSession = getFrontendAppSessionOrNull() ?: run {
      logger.error("")
      return RestartDialogImpl.showRestartRequired()
    }

    ThinClientPluginSyncProtocolHelper.requestBackendRestart(frontendAppSession.protocol, true)
  }
}
