/*
 * Waits for a forced disconnect request and answers with a termination action, using the service's
 * disconnect signal as the trigger.
 */
package com.jetbrains.thinclient.connection.termination

import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.connection.ForceDisconnectService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class ForceDisconnectRequested : ConnectionTerminationCustomizer {
  /**
   * Suspends until the signal first emits; first() then stops collecting, and the emitted value
   * itself is discarded.
   */
  override suspend fun getTerminationActionSuspending(): ThinClientConnectionTerminationAction =
    ForceDisconnectService.getInstance()
      .disconnect
      .asFlow()
      .map { TerminationAction() }
      .first()
}
