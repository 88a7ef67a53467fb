/*
 * Turns recorded protocol-v2 messages into replay steps. Prompts, prompt responses, session
 * updates, permission requests and elicitation requests are decoded through the shared payload
 * decoder and wrapped as ReplayStep values or replay request objects. The parser keeps state
 * between calls: prompt records each accepted prompt's session under its request key so that
 * promptResponse can pair the later response with it. A single counter numbers the interaction ids
 * for both permission and elicitation requests. A prompt must be parsed before its response, and
 * each pairing is used only once; payloads that fail to decode give null, or Cancelled for
 * decisions and results.
 */
package com.intellij.air.acp.replay

import com.agentclientprotocol.model.ElicitationScope
import com.agentclientprotocol.model.v2.CompleteElicitationNotification
import com.agentclientprotocol.model.v2.ContentBlock
import com.agentclientprotocol.model.v2.CreateElicitationRequest
import com.agentclientprotocol.model.v2.CreateElicitationResponse
import com.agentclientprotocol.model.v2.RequestPermissionOutcome
import com.agentclientprotocol.model.v2.RequestPermissionRequest
import com.agentclientprotocol.model.v2.RequestPermissionResponse
import com.intellij.air.acp.AcpPermissionDecision
import com.intellij.air.acp.PendingElicitationRequest
import com.intellij.air.acp.PendingPermissionRequest
import com.intellij.air.acp.approvalRequestedPayload
import com.intellij.air.acp.elicitationCompletion
import com.intellij.air.acp.elicitation.AcpElicitationAdaptResult
import com.intellij.air.acp.elicitation.AcpElicitationMetadata
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.elicitation.V2AcpElicitationSchemaAdapter
import com.intellij.air.acp.events.AcpV2SessionUpdateCodec
import com.intellij.air.acp.jetBrainsAirMeta
import com.intellij.air.acp.nativeSubagentSessionId
import com.intellij.air.acp.toApprovalRequest
import com.intellij.air.acp.toolCallUpdate
import com.intellij.air.acp.withAuthenticationMessage
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class AcpV2ReplayStepParser(
    private val payloads: AcpReplayPayloadDecoder,
) : AcpReplayProtocolSteps {
    /**
     * Maps a prompt's request key to its session id; prompt adds entries and promptResponse
     * removes them, so a prompt that never gets a response keeps its entry.
     */
    private val promptRequests = HashMap<AcpReplayRequestKey, String>()
    /**
     * Read and then incremented by interactionId, and shared by permission and elicitation
     * requests, so two requests with the same key still get different ids.
     */
    private var nextInteractionId = 0L

    /**
     * Returns null if the session id parameter is missing, the session does not match the decoder,
     * or the prompt content cannot be decoded.
     */
    override fun prompt(message: AcpReplayMessage, key: AcpReplayRequestKey): ReplayStep? {
        val promptSessionId = message.sessionIdParam ?: return null
        if (!payloads.matches(promptSessionId)) return null
        val prompt = payloads.promptContent(message.params, ContentBlock.serializer()) { ContentBlock.Text(it) }
            ?: return null
        // Recorded only after every check has passed, so only accepted prompts can later be paired
        // with a response.
        promptRequests[key] = promptSessionId
        // Only a string primitive is used; a missing, non-primitive or non-string value leaves
        // clientMessageId null.
        val clientMessageId = (jetBrainsAirMeta(message.params?.get("_meta"))
            ?.get("clientMessageId") as? JsonPrimitive)
            ?.takeIf(JsonPrimitive::isString)
            ?.content
        return ReplayStep.V2UserPrompt(
            content = prompt,
            source = message.entry,
            requestId = key.id,
            clientMessageId = clientMessageId,
        )
    }

    override fun promptResponse(message: AcpReplayMessage, key: AcpReplayRequestKey): ReplayStep? {
        // Removing the entry makes the pairing one-shot: a second response with the same key, or
        // one for a rejected prompt, gives null. The entry is dropped before the result is
        // checked, so a malformed response also consumes it.
        val promptSessionId = promptRequests.remove(key) ?: return null
        val result = message.result as? JsonObject ?: return null
        // The messageId must be a string primitive; a numeric or missing value makes the whole
        // step null.
        val messageId = (result["messageId"] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content
            ?: return null
        return ReplayStep.V2PromptAccepted(
            agentSessionId = promptSessionId,
            agentMessageId = messageId,
            requestId = key.id,
            source = message.entry,
        )
    }

    override fun update(message: AcpReplayMessage): ReplayStep? {
        val notification = payloads.decode(message.params, AcpV2SessionUpdateCodec) ?: return null
        // Notifications whose session does not match the decoder are dropped.
        if (!payloads.matches(notification.sessionId)) return null
        return ReplayStep.V2Update(
            agentSessionId = notification.sessionId,
            update = notification.update,
            carrierMeta = notification._meta,
            source = message.entry,
        )
    }

    override fun permissionRequest(
        message: AcpReplayMessage,
        key: AcpReplayRequestKey,
    ): AcpReplayPermissionRequest? {
        val request = payloads.decode(message.params, RequestPermissionRequest.serializer()) ?: return null
        // The id is drawn as soon as decoding succeeds, so every decoded permission request uses
        // up one counter value.
        val interactionId = interactionId(key)
        val pendingPermission = PendingPermissionRequest(request.toApprovalRequest(interactionId))
        val sessionId = request.sessionId
        // toolCall stays null when the request yields no tool call update.
        val update = request.toolCallUpdate()?.update
        val replayEntry = ReplayStep.V2PermissionRequest(
            agentSessionId = sessionId,
            toolCall = update,
            carrierMeta = request._meta,
            payload = pendingPermission.approvalRequestedPayload(),
            source = message.entry,
        )
        return AcpReplayPermissionRequest(sessionId, pendingPermission, replayEntry, sessionId)
    }

    /**
     * Only a Selected outcome becomes a selection, and its answers are always null; a null or
     * undecodable result, or any other outcome, becomes Cancelled.
     */
    override fun permissionDecision(result: JsonElement?): AcpPermissionDecision {
        val response = payloads.decode(result, RequestPermissionResponse.serializer())
        return when (val outcome = response?.outcome) {
            is RequestPermissionOutcome.Selected -> AcpPermissionDecision.Selected(
                optionId = outcome.optionId,
                answers = null,
            )

            else -> AcpPermissionDecision.Cancelled
        }
    }

    override fun elicitationRequest(
        message: AcpReplayMessage,
        key: AcpReplayRequestKey,
    ): AcpReplayElicitationRequest? {
        val request = payloads.decode(
            AcpElicitationMetadata.withCompatibleCustomAnswers(message.params),
            CreateElicitationRequest.serializer(),
        ) ?: return null
        // A request-scoped elicitation keeps the message's procId but takes its requestId from the
        // elicitation's own scope, so the key refers to a different request on the same process.
        val scope = when (val requestScope = request.mode.scope) {
            is ElicitationScope.Session -> AcpReplayElicitationScope.Session(requestScope.sessionId)
            is ElicitationScope.Request -> AcpReplayElicitationScope.Request(
                AcpReplayRequestKey(key.procId, requestScope.requestId)
            )
        }
        // The id is drawn before adaptation, so an Unsupported result still uses up a counter
        // value.
        val interactionId = interactionId(key)
        // Only request-scoped elicitations are given the authentication message; _meta and the
        // completion are still read from the undecorated request.
        val presentedRequest = when (scope) {
            is AcpReplayElicitationScope.Session -> request
            is AcpReplayElicitationScope.Request -> request.withAuthenticationMessage()
        }
        val adaptResult = V2AcpElicitationSchemaAdapter.adapt(interactionId, presentedRequest)
        // An Unsupported adaptation makes the whole method return null. The lifetime is Session
        // for both scopes.
        val pending = when (adaptResult) {
            is AcpElicitationAdaptResult.Supported -> PendingElicitationRequest(
                interactionId = interactionId,
                request = adaptResult.request,
                nativeSubagentSessionId = nativeSubagentSessionId(request._meta),
                lifetime = SessionInteractionLifetime.Session,
            )

            is AcpElicitationAdaptResult.Unsupported -> return null
        }
        // Request-scoped elicitations carry a null session id.
        val sessionId = (scope as? AcpReplayElicitationScope.Session)?.sessionId
        return AcpReplayElicitationRequest(
            scope = scope,
            pendingElicitation = pending,
            completion = request.mode.elicitationCompletion(),
            sessionId = sessionId,
        )
    }

    /**
     * A null or undecodable response is treated as Cancelled.
     */
    override fun elicitationResult(result: JsonElement?): AcpElicitationResult =
        payloads.decode(result, CreateElicitationResponse.serializer())
            ?.let(V2AcpElicitationSchemaAdapter::fromV2Response)
            ?: AcpElicitationResult.Cancelled

    override fun completedElicitationId(message: AcpReplayMessage): String? =
        payloads.decode(message.params, CompleteElicitationNotification.serializer())?.elicitationId

    /**
     * Post-increment: on a fresh parser, a key with localId 7 gives "v2-interaction:7:0", and the
     * next call gives "v2-interaction:7:1".
     */
    private fun interactionId(key: AcpReplayRequestKey): String =
        "v2-interaction:${key.localId}:${nextInteractionId++}"
}
