/*
 * Holds how an ACP turn ended and turns it into a SessionTurnOutcome: a recorded result wins,
 * otherwise a CancellationException failure means CANCELLED, and any other failure, or no failure
 * at all, means FAILED.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionTurnOutcome
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import java.util.concurrent.CancellationException

/** End state of an ACP turn. */
internal class AcpTurnEnd {
  var result: AgentTelemetryResult? = null

  var failure: Throwable? = null

  var waitsForSignIn: Boolean = false
    private set

  fun recordOutcome(outcome: AcpForegroundExecutionOutcome) {
    if (outcome is AcpForegroundExecutionOutcome.AuthenticationRequired) {
      // Only AuthenticationRequired sets the flag, and no later outcome clears it.
      waitsForSignIn = true
    }
  }

  fun outcome(): SessionTurnOutcome {
    result?.let { return it.toTurnOutcome() }
    return if (failure is CancellationException) {
      SessionTurnOutcome.CANCELLED
    } else {
      SessionTurnOutcome.FAILED
    }
  }
}
