/*
 * Forwards the events of the session's initial prompt to the owning runtime. Every fact is
 * attributed to TurnAttribution.INITIAL_PROMPT and the attached session's generation, not to a
 * numbered turn. The response is handled the same way as for a numbered turn: metadata is ingested
 * and used to record a results branch, then an outcome is derived and settled. Unlike the
 * numbered-turn collector, it has no finished flag, does not expire permission requests, and
 * settles through settleInitialPrompt.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.common.Event
import com.agentclientprotocol.model.AcpWithMeta
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.cloud.AirCloudSessionRuntime.TurnAttribution
import com.intellij.air.acp.toWorkingGroupOutcome
import kotlinx.coroutines.flow.FlowCollector

private class StartInitialPromptCollector(
    private val owner: AirCloudSessionRuntime,
    private val fileChangeReportRequestId: String,
    private val session: AirCloudSessionRuntime.AttachedSession,
) : FlowCollector<Event> {
    override suspend fun emit(event: Event) {
        when (event) {
            is Event.SessionUpdateEvent -> owner.ingest(
                AcpSessionRuntimeFact.SessionUpdateReceived(
                    event.update,
                    fileChangeReportRequestId = fileChangeReportRequestId,
                ),
                TurnAttribution.INITIAL_PROMPT,
                session.generation,
            )

            is Event.PromptResponseEvent -> {
                (event.response as? AcpWithMeta)?._meta?.let { metadata ->
                    owner.ingest(
                        AcpSessionRuntimeFact.SessionFailureMetadataReceived(metadata),
                        TurnAttribution.INITIAL_PROMPT,
                        session.generation,
                    )
                    // The operation context pairs this session's generation with the
                    // initial-prompt attribution, so the branch is recorded against the initial
                    // prompt.
                    owner.recordResultsBranchFromMeta(
                        metadata,
                        owner.operationContext(session.generation, TurnAttribution.INITIAL_PROMPT),
                    )
                }
                // The outcome combines the stop reason with the cancellation flag's value at the
                // moment the response arrives.
                val finishedFact = AcpSessionRuntimeFact.PromptFinished(
                    event.response.stopReason.toWorkingGroupOutcome(
                        cancellationRequested = owner.userCancellationRequested.value,
                    ),
                )
                // The result is resolved from the finished fact and the raw response before
                // settlement is called.
                owner.settleInitialPrompt(
                    finishedFact,
                    session.generation,
                    result = owner.resolveTurnResult(finishedFact, event.response),
                )
            }
        }
    }
}
