/*
 * Decides how a restart-required prompt is handled on the frontend. Guest processes show the
 * default restart dialog. Other processes send a restart request to the backend over the app
 * session's protocol, and show the default dialog only when no frontend session exists.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.frontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

/**
 * Used only to log at error level when the frontend session is missing, just before the fallback
 * dialog.
 */
private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

@Suppress("UnstableApiUsage")
internal class FrontendRestartDialog : RestartDialog {

  override fun showRestartRequired() {
    if (FrontendProcessInfo.isGuest) {
      // Guest: show the default restart dialog.
      RestartDialogImpl.showRestartRequired()
    } else {
      // Otherwise ask the backend to restart; fall back to the default dialog without a session.
      val frontendSession = frontendAppSessionOrNull
      frontendSession?.also {
        val handler = ThinClientPluginSyncProtocolHelper
        handler.requestBackendRestart(it.protocol, true)
      } ?: run {
        logger.error("")
        RestartDialogImpl.showRestartRequired()
      }
    }
  }
}
