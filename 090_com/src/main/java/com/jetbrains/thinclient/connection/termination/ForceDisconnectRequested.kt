/*
 * Customizer that waits for the force-disconnect service to signal a disconnect, then returns a
 * force-disconnect action.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.connection.ForceDisconnectService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ForceDisconnectRequested : ConnectionTerminationCustomizer {
  /**
   * Suspends until the disconnect flow first emits; the emitted value is discarded, so the result
   * is never null.
   */
  override suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction? {
    return ForceDisconnectService.getInstance().disconnect
      .asFlow()
      .map { ForceDisconnectAction() }
      .first()
  }
}
