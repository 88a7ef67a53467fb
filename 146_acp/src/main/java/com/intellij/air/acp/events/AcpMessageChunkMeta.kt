/*
 * Fills in a session message chunk's fields from ACP metadata according to the chunk's role. Agent
 * chunks get phase, working-group collapse and message type, and every non-user chunk gets a
 * parent tool call. messageField decides whether a missing value leaves a field unchanged or
 * clears it.
 */
package com.intellij.air.acp.events

import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.cloud.AirCloudRunOnboardingMessages
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionMessageChunk
import com.intellij.air.shared.session.events.SessionMessageField
import com.intellij.air.shared.session.events.SessionMessageOperation
import kotlinx.serialization.json.JsonElement

internal fun SessionMessageChunk.withAcpMeta(
    meta: JsonElement?,
    settings: AcpConverterSettings,
    providerMetadata: AcpProviderMetadataSupport,
): SessionMessageChunk {
    val agent = role == MessageRole.Agent
    return copy(
        phase = if (agent) messageField(settings.messagePhase(meta), operation) else SessionMessageField.Unchanged,
        collapseWorkingGroup = agent && AcpToolMetaDecoder.requestsWorkingGroupCollapse(meta),
        messageType = if (agent) AirCloudRunOnboardingMessages.messageType(meta) else null,
        parentToolCallId = if (role == MessageRole.User) {
            SessionMessageField.Unchanged
        } else {
            // Non-user chunks take their parent tool call from the provider's tool metadata.
            messageField(providerMetadata.tool(meta).parentToolCallId, operation)
        },
    )
}

/**
 * When the value is missing, an Append keeps the field's earlier value so the append does not wipe
 * it, and any other operation clears it. For example, a null phase on Append gives Unchanged, but
 * on another operation gives Cleared.
 */
private fun <T : Any> messageField(value: T?, operation: SessionMessageOperation): SessionMessageField<T> = when {
    value != null -> SessionMessageField.Value(value)
    operation == SessionMessageOperation.Append -> SessionMessageField.Unchanged
    else -> SessionMessageField.Cleared
}
