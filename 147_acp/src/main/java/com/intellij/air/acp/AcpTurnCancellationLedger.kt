package com.intellij.air.acp

import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import java.util.concurrent.atomic.AtomicReference

// Holds the cancellation source recorded for one ACP turn.
//
// The first recorded source wins; later recordings do not replace it.
class AcpTurnCancellationLedger {

    // Tracks the cancellation source found for the current turn.
    private val source = AtomicReference<AgentTurnCancellationSource?>(null)

    // Returns the recorded cancellation source for this turn.
    val cancellationSource: AgentTurnCancellationSource?
        get() = source.get()

    // Records the source that stopped the turn, unless one is already recorded.
    fun recordCancellation(source: AgentTurnCancellationSource) {
        // Setting only from null keeps the first source even when two threads record at once; any
        // later call does nothing.
        this.source.compareAndSet(null, source)
    }

    // The working group outcome of a stopped turn.
    fun stopOutcome(): WorkingGroupOutcome =
        if (cancellationSource == AgentTurnCancellationSource.USER_STOP) {
            // Only a user stop counts as user-stopped; no recorded source, or any other source,
            // gives Stopped.
            WorkingGroupOutcome.UserStopped
        } else {
            WorkingGroupOutcome.Stopped
        }
}
