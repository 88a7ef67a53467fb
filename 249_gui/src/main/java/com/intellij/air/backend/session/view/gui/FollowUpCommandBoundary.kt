/*
 * Runs follow-up queue commands for a session: it reads the runtime state, lets a caller's
 * decision pick an optional event, records that event, waits for its revision to apply and reads
 * the state again. Each command runs through a loop registry keyed by session ref. Applied queue
 * mutations are reported to telemetry.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentMessageAction
import com.intellij.air.shared.core.concurrency.SessionStateLoopRegistry
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionFollowUpEventCodec
import com.intellij.air.shared.session.events.SessionFollowUpQueueMutationApplied
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class FollowUpCommandBoundary(
    coroutineScope: CoroutineScope,
    private val events: FollowUpEventAccess,
    private val telemetry: FollowUpQueueTelemetry,
) {
    /**
     * The label lambda names each loop from the local session id.
     */
    private val loops = SessionStateLoopRegistry<SessionRef>(coroutineScope, { "[${it.localSessionId.value}] follow-up" }) {}

    /**
     * Pairs the caller's event with a Unit verdict so it can reuse decide, then returns only the
     * command result.
     */
    suspend fun execute(ref: SessionRef, decide: (SessionRuntimeState) -> FollowUpEvent?): FollowUpCommandResult =
        decide(ref) { state -> FollowUpDecision(decide(state), Unit) }.result

    suspend fun <V : Any> decide(
        ref: SessionRef,
        decide: (SessionRuntimeState) -> FollowUpDecision<V>,
    ): FollowUpVerdict<V> = loops.state(ref) { apply(ref, decide) }

    private suspend fun <V : Any> apply(
        ref: SessionRef,
        decide: (SessionRuntimeState) -> FollowUpDecision<V>,
    ): FollowUpVerdict<V> {
        val current = events.runtimeState(ref)
        val decision = decide(current)
        // This check sits after deciding and before recording, so a cancelled caller writes no
        // event.
        currentCoroutineContext().ensureActive()
        // With no event, nothing is recorded, and the state is read again and reported as not
        // applied.
        val event = decision.event ?: return FollowUpVerdict(
            FollowUpCommandResult(events.runtimeState(ref), applied = false),
            decision.verdict,
        )
        val revision = events.record(ref, event)
        events.awaitApplied(ref, revision)
        val updated = events.runtimeState(ref)
        // The command counts as applied only when the outbox was last changed by this revision: if
        // record returned 7 and changedBySeq is 7, applied is true; if changedBySeq is 6, it is
        // false.
        val result = FollowUpCommandResult(updated, applied = updated.followUpOutbox.changedBySeq == revision)
        if (result.applied && event.type == SessionEventType.FollowUpQueueMutationApplied) {
            // The payload is decoded only for applied queue-mutation events, and other event types
            // skip telemetry.
            val mutation = SessionFollowUpEventCodec.decodeQueueMutation(SessionEventPayload.fromJson(event.payload))
            when (mutation) {
                is SessionFollowUpQueueMutationApplied.ItemAccepted -> telemetry.recordMessage(AgentMessageAction.QUEUED, checkNotNull(event.correlationId), updated)
                is SessionFollowUpQueueMutationApplied.ItemUpdated,
                is SessionFollowUpQueueMutationApplied.ItemsMerged -> telemetry.recordMessage(AgentMessageAction.UPDATED, checkNotNull(event.correlationId), updated)
                SessionFollowUpQueueMutationApplied.ItemRemoved -> telemetry.recordMessage(AgentMessageAction.REMOVED, checkNotNull(event.correlationId), updated)
                else -> Unit
            }
            // A merge reports the target as UPDATED under the event's correlation id, then reports
            // each merged id as REMOVED.
            if (mutation is SessionFollowUpQueueMutationApplied.ItemsMerged) {
                mutation.mergedIds.forEach { mergedId -> telemetry.recordMessage(AgentMessageAction.REMOVED, mergedId, updated) }
            }
        }
        return FollowUpVerdict(result, decision.verdict)
    }
}
