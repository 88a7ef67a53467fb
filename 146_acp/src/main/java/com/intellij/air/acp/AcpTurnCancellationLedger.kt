package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.atomic.AtomicReference

/**
 * Remembers which initiator cancelled the ACP turn currently in flight, and the
 * client that asked for the stop when it is known.
 *
 * [stopOutcome] resolves the terminal state from the recorded source.
 */
@ApiStatus.Internal
internal class AcpTurnCancellationLedger {
  private val cancellation = AtomicReference<Cancellation?>(null)

  val cancellationSource: AgentTurnCancellationSource?
    get() = cancellation.get()?.source

  val stopOriginClient: SessionOriginClient?
    get() = cancellation.get()?.originClient

  /** Records which initiator cancelled the turn in flight. Once set, it stays. */
  fun recordCancellation(source: AgentTurnCancellationSource, originClient: SessionOriginClient? = null) {
    // compareAndSet from null keeps the first initiator; later calls, concurrent ones included,
    // are ignored, and nothing in this class clears it.
    cancellation.compareAndSet(null, Cancellation(source, originClient))
  }

  /**
   * Source and client share one object, so readers never see a source from one recording and a
   * client from another.
   */
  private class Cancellation(
    val source: AgentTurnCancellationSource,
    val originClient: SessionOriginClient?,
  )

  /**
   * With nothing recorded, stopOutcomeOf receives null.
   */
  fun stopOutcome(): WorkingGroupOutcome =
    stopOutcomeOf(cancellationSource)
}
