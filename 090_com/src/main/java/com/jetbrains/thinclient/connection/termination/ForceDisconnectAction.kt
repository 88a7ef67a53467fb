/*
 * Termination action for a forced disconnect: it supplies a message from the frontend bundle and,
 * after termination, marks the connection as client-disconnected.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService

class ForceDisconnectAction internal constructor(): ThinClientConnectionTerminationAction {
  companion object {
    private val messageKey: String = ""
  }

  /**
   * Stores the client-disconnected code as the final connection state through the shared state
   * service.
   */
  override suspend fun runAfterTermination() {
    ClientConnectionStateService.setTerminalState(ConnectionCode.CLIENT_DISCONNECTED.value)
  }

  override val message: String
    get() = PlatformFrontendSplitBundle.message(messageKey)
}
