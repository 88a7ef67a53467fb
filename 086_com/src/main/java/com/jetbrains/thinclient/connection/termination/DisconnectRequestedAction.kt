/*
 * Termination action for a disconnect the client asked for, with a message taken from the frontend
 * bundle.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService

class DisconnectRequestedAction internal constructor() : ThinClientConnectionTerminationAction {
  override val message: String
    get() = PlatformFrontendSplitBundle.message("")

  override suspend fun runAfterTermination() {
    // Stores the client-disconnected code's value as the terminal connection state once
    // termination has finished.
    ClientConnectionStateService.setTerminalState(ConnectionCode.CLIENT_DISCONNECTED.value)
  }
}
