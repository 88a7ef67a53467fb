package com.intellij.air.acp

import com.intellij.air.shared.core.identity.AgentSessionId
import kotlin.jvm.internal.Ref

/**
 * First-emit materialization callback.
 *
 * Transport `AgentSessionId` is associated as identity before history replay.
 *
 * The lambda receives the history-replay batch and forwards it to the sink.
 */
internal class AcpConnectionOperationMaterialization(
    private val sink: AcpRuntimeFactSink,
    private val identityAssociated: Ref.BooleanRef,
    private val operation: AcpConnectionOperation,
    private val attempt: AcpConnectionAttempt,
    private val currentSessionId: AgentSessionId,
    private val previousSessionId: AgentSessionId,
) {
    /**
     * A batch is sent on every call, including when the facts list is empty.
     */
    suspend operator fun invoke(facts: List<AcpSessionRuntimeFact>) {
        // Identity is associated first so the transport session id is in place before the history
        // replay reaches the sink. Swapping these lines breaks that order.
        AcpConnectionOperation.associateIdentity(identityAssociated, operation, attempt, currentSessionId, previousSessionId)
        sink.send(AcpSessionRuntimeFact.HistoryReplayBatch(facts))
    }
}
