package com.intellij.air.acp

import com.intellij.air.shared.core.identity.AgentSessionId
import kotlin.jvm.internal.Ref

/**
 * Deferred `associateIdentity` call for the materialization callback; the
 * [identityAssociated] flag is shared with the operation.
 */
internal class AcpConnectionOperationMaterializationAssociateIdentity(
    private val identityAssociated: Ref.BooleanRef,
    private val operation: AcpConnectionOperation,
    private val attempt: AcpConnectionAttempt,
    private val currentSessionId: AgentSessionId,
    private val previousSessionId: AgentSessionId,
) {
    /**
     * Passes the shared Ref rather than its value, so any change associateIdentity makes to the
     * flag is seen by the operation too.
     */
    suspend operator fun invoke() {
        AcpConnectionOperation.associateIdentity(identityAssociated, operation, attempt, currentSessionId, previousSessionId)
    }
}
