/*
 * Waits for the force-disconnect service's disconnect signal, then returns a termination action.
 * The action supplies a bundle message and, after termination, records the client-disconnected
 * code as the terminal connection state.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.ForceDisconnectService
import com.jetbrains.thinclient.connection.state.ClientConnectionStateService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ForceDisconnectRequested : ConnectionTerminationCustomizer {
  override suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction {
    // Suspends until the first disconnect signal fires.
    val disconnectAction = ForceDisconnectService.getInstance().disconnect.asFlow().map {
      // first() keeps only the first mapped action and stops collecting, so later disconnect
      // signals produce no further actions.
      object : ThinClientConnectionTerminationAction {
        override fun getMessage(): String? {
          return PlatformFrontendSplitBundle.message("")
        }

        override suspend fun runAfterTermination() {
          ClientConnectionStateService.setTerminalState(ConnectionCode.CLIENT_DISCONNECTED.value)
        }
      }
    }.first()
    return disconnectAction
  }
}
