/*
 * Describes a client-side disconnect: a bundle-localized message, plus a step that records the
 * connection's terminal state afterwards.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService

internal class TerminationAction : ThinClientConnectionTerminationAction {

  companion object {
    private const val messageKey: String = ""
  }

  override fun getMessage(): String {
    return PlatformFrontendSplitBundle.message(messageKey)
  }

  override suspend fun runAfterTermination() {
    // Called after termination completes; stores the numeric client-disconnected code as the final
    // connection state.
    ClientConnectionStateService.setTerminalState(ConnectionCode.CLIENT_DISCONNECTED.value)
  }
}
