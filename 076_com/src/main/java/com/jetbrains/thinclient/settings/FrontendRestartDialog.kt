/*
 * Shows a restart-required prompt. Guest processes use the standard platform dialog, while other
 * frontends ask the backend to restart through the protocol of the current frontend app session.
 * When no session is found, an error is logged and the standard dialog is shown instead.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.ui.RestartDialog
import com.intellij.util.ui.RestartDialogImpl
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.thinclient.pluginsSync.ThinClientPluginSyncProtocolHelper

private val logger = Logger.getInstance(FrontendRestartDialog::class.java)

class FrontendRestartDialog : RestartDialog {
  override fun showRestartRequired() {

    // Guests return here, so only non-guest frontends reach the session lookup and the backend
    // restart request.
    if (FrontendProcessInfo.isGuest()) {
      RestartDialogImpl.showRestartRequired()
      return
    }


    when (val session = getFrontendAppSessionOrNull()) {
      null -> {
        // Logged at error level before the fallback, so a missing session is reported even though
        // the user still sees a prompt.
        logger.error(restartErrorMessage)
        RestartDialogImpl.showRestartRequired()
      }
      else -> {
        ThinClientPluginSyncProtocolHelper.requestBackendRestart(session.protocol, true)
      }
    }
  }

  companion object {
    // Message text is stored XOR-encoded and decoded on class initialization
    private val restartErrorMessage: String = run {
      val key = intArrayOf(42, 64, 18, 48, 13, 104, 47)
      val chars = "".toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (40 xor key[index % 7])).toChar()
      }
      String(chars).intern()
    }
  }
}
