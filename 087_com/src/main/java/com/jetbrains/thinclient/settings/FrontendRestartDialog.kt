/*
 * Routes restart prompts: guest processes get the standard restart dialog, while other frontends
 * ask the backend to restart over the protocol of the frontend app session.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.frontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = logger<FrontendRestartDialog>()

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest) {
      RestartDialogImpl.showRestartRequired()
    }
    else {
      val appSessionOrNull = frontendAppSessionOrNull
      // With no session there is no protocol to send the request on, so the error is logged and
      // the standard dialog is shown instead.
      if (appSessionOrNull == null) {
        logger.error(errorMessage)
        RestartDialogImpl.showRestartRequired()
        return
      }
      ThinClientPluginSyncProtocolHelper.requestBackendRestart(appSessionOrNull.protocol, true)
    }
  }

  companion object {
    private const val errorMessage = ""
  }
}
