/*
 * Groups appended events under one operation id. The envelope list is computed once from appended
 * at construction, and ofEnvelopes rebuilds drafts from existing envelopes.
 */
package com.intellij.air.acp.models

import com.intellij.air.acp.OperationId
import com.intellij.air.backend.session.log.models.SessionEventEnvelope

data class AcpSessionEventAppendResult(
    val operationId: OperationId,
    @JvmField val appended: List<AcpSessionAppendedEvent>,
) {
    @JvmField
    val envelopes: List<SessionEventEnvelope> = appended.map { it.envelope }
    /**
     * Seq of the last envelope, e.g. 7 for seqs 5, 6, 7; null when nothing was appended.
     */
    val projectionSequence: Long? get() = envelopes.lastOrNull()?.seq

    companion object {
        fun ofEnvelopes(
            operationId: OperationId,
            envelopes: List<SessionEventEnvelope>,
            toolKind: AcpToolKind? = null,
        ): AcpSessionEventAppendResult =
            AcpSessionEventAppendResult(
                operationId = operationId,
                appended = envelopes.map {
                    // Every event gets the same toolKind.
                    AcpSessionAppendedEvent(it.toDraft(), it, toolKind)
                },
            )
    }
}
