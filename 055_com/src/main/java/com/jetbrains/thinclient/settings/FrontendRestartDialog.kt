package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.application
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.frontendSessions
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.connection.Bootstrap
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger: Logger = logger<FrontendRestartDialog>()

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    // the local IDE dialog is shown directly when requested
    if (Bootstrap.instance.shouldUseLocalRestartDialog()) {
      RestartDialogImpl.showRestartRequired()
      return
    }

    // if we can't find a session, we should show the dialog anyway
    val session = application.frontendSessions.firstOrNull()
    if (session == null) {
      logger.error("")
      RestartDialogImpl.showRestartRequired()
      return
    }

    ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.protocol, true)
  }
}
