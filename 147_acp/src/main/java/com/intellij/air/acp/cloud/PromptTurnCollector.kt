/*
 * Forwards the event stream of one numbered prompt turn to the owning runtime, tagging every fact
 * with this turn's id and the session generation. Session updates are ingested as they arrive. The
 * prompt response closes the turn: any response metadata is ingested and used to record a results
 * branch, pending permission requests are expired, and the turn is settled with its outcome and
 * resolved result. The finished flag and the attached session are shared through refs, so the
 * session is read only when the response arrives.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.common.Event
import com.agentclientprotocol.model.AcpWithMeta
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.toWorkingGroupOutcome
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class PromptTurnCollector(
    private val owner: AirCloudSessionRuntime,
    private val fileChangeReportRequestId: String,
    private val turnId: Long,
    private val generation: Long,
    private val finished: Ref.BooleanRef,
    private val session: Ref.ObjectRef<AirCloudSessionRuntime.AttachedSession>,
    private val promptTurn: AirCloudSessionRuntime.ActivePromptTurn,
) : FlowCollector<Event> {
    override suspend fun emit(event: Event) {
        when (event) {
            is Event.SessionUpdateEvent -> owner.ingest(
                AcpSessionRuntimeFact.SessionUpdateReceived(event.update, fileChangeReportRequestId = fileChangeReportRequestId),
                turnId,
                generation,
            )

            is Event.PromptResponseEvent -> {
                // Once the flag is set, any later response is dropped, so the turn is settled at
                // most once.
                if (finished.element) {
                    return
                }
                (event.response as? AcpWithMeta)?._meta?.let { metadata ->
                    owner.ingest(AcpSessionRuntimeFact.SessionFailureMetadataReceived(metadata), turnId, generation)
                    owner.recordResultsBranchFromMeta(metadata, owner.operationContext(generation, turnId))
                }
                // Permission requests still awaiting a user decision are expired before
                // settlement, because the turn has already ended.
                session.element.operations.expirePendingPermissionRequests(
                    "Prompt turn finished before user decision",
                )
                // The outcome comes from the stop reason together with whether the user had
                // requested cancellation when the response arrived.
                val finishedFact = AcpSessionRuntimeFact.PromptFinished(
                    event.response.stopReason.toWorkingGroupOutcome(
                        cancellationRequested = owner.userCancellationRequested.value,
                    ),
                )
                val result = owner.resolveTurnResult(finishedFact, event.response)
                owner.settlePromptTurn(
                    promptTurn,
                    finishedFact,
                    generation,
                    result = result,
                )
                // The flag is set only after settlePromptTurn returns, so if settlement throws,
                // the flag stays false.
                finished.element = true
            }
        }
    }
}
