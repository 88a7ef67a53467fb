/*
 * Handles restart-required prompts by either asking the backend to restart or showing the local
 * dialog, chosen by a client flag.
 */
package com.jetbrains.thinclient.settings

import com.intellij.util.application
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.getFrontendSessions
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.thinclient.flags.ThinClientFlags
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {
    if (!ThinClientFlags.useLocalRestartDialog()) {
      // Only the first frontend session is used.
      val session = getFrontendSessions(application).firstOrNull()
      if (session == null) {
        // With no session, an error is logged and the local dialog is shown instead.
        logger.error("")
      }
      else {
        ThinClientPluginSyncProtocolHelper.requestBackendRestart(getProtocol(session), true)
        return
      }
    }
    RestartDialogImpl.showRestartRequired()
  }
}
