/*
 * Holds an elicitation request with the CompletableDeferred that receives its result and the
 * operation context it runs under. bindToTurn copies it with the turn id set and passes on the
 * same deferred, so a completion through either copy is seen by both.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.acp.elicitation.AcpElicitationResult
import kotlin.jvm.JvmField
import kotlinx.coroutines.CompletableDeferred

internal class AcpPendingElicitationInteraction(
    @JvmField val identity: AcpPromptInteractionIdentity,
    override val requestId: String,
    override val request: AcpElicitationRequest,
    override val subagentSessionId: String?,
    @JvmField val response: CompletableDeferred<AcpElicitationResult> = CompletableDeferred(),
    @JvmField val context: AcpOperationContext = identity.context,
) : AcpElicitationInteractionData {
    fun bindToTurn(turnId: TurnId): AcpPendingElicitationInteraction {
        // Starts from identity.context rather than context, so binding again sets the turn id on
        // the identity's context instead of building on an earlier binding.
        val boundContext = identity.context.copy(turnId = turnId)
        return AcpPendingElicitationInteraction(
            identity = identity,
            requestId = requestId,
            request = request,
            subagentSessionId = subagentSessionId,
            response = response,
            context = boundContext,
        )
    }
}
