/*
 * Holds a permission request's presentation data with the CompletableDeferred that receives the
 * chosen response and the operation context it runs under, serving AcpPermissionInteractionData
 * from its constructor values.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionResponse
import kotlin.jvm.JvmField
import kotlinx.coroutines.CompletableDeferred

/**
 * context defaults to identity.context, so an unbound interaction carries the identity's context
 * unchanged.
 */
internal class AcpPendingPermissionInteraction(
    @JvmField val identity: AcpPromptInteractionIdentity,
    override val approvalId: String,
    override val toolCallId: String,
    override val subagentSessionId: String?,
    override val title: String?,
    override val description: String?,
    override val permissions: List<PermissionOption>,
    override val toolInput: String? = null,
    override val intention: String? = null,
    @JvmField val response: CompletableDeferred<RequestPermissionResponse> = CompletableDeferred(),
    @JvmField val context: AcpOperationContext = identity.context,
) : AcpPermissionInteractionData {
    fun bindToTurn(turnId: TurnId): AcpPendingPermissionInteraction {
        // Derived from identity.context, not the current context, so each call sets the turn id on
        // the identity's context afresh.
        val boundContext = identity.context.copy(turnId = turnId)
        // The same response deferred is passed on, so completing it through the bound copy also
        // completes the original.
        return AcpPendingPermissionInteraction(
            identity = identity,
            approvalId = approvalId,
            toolCallId = toolCallId,
            subagentSessionId = subagentSessionId,
            title = title,
            description = description,
            permissions = permissions,
            toolInput = toolInput,
            intention = intention,
            response = response,
            context = boundContext,
        )
    }
}
