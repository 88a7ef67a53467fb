package com.intellij.air.acp

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class CloseProviderGoodbye(
  private val owner: AcpProtocolSession,
) {
  suspend operator fun invoke(scope: CoroutineScope): AcpProtocolSession.GoodbyeOutcome =
    try {
      owner.closeProviderSession()
      AcpProtocolSession.GoodbyeOutcome.Answered
    }
    catch (cause: CancellationException) {
      // Rethrows if the caller's own scope was cancelled, so only a cancellation of the close call
      // itself becomes an outcome.
      scope.ensureActive()
      // Cancellation here comes either from this wait (wire alive) or from
      // the wire dying from the other side (teardown).
      if (owner.reachesAgentProcess()) {
        AcpProtocolSession.GoodbyeOutcome.Cancelled(cause)
      }
      else {
        AcpProtocolSession.GoodbyeOutcome.WireClosed
      }
    }
}
