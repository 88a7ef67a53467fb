/*
 * Turns recorded ACP v1 protocol messages into replay steps and pending requests, decoding every
 * payload through the shared AcpReplayPayloadDecoder. Prompt requests store their session under
 * the request key, so a prompt response can only be matched if its request was parsed earlier by
 * the same instance. Prompts, prompt completions and updates are dropped unless the decoder
 * matches their session id, while permission and elicitation requests are returned for any
 * session. Missing or undecodable results become a cancelled permission decision or a cancelled
 * elicitation response.
 */
package com.intellij.air.acp.replay

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.ElicitationScope
import com.agentclientprotocol.model.PromptResponse
import com.agentclientprotocol.model.RequestPermissionRequest
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionNotification
import com.intellij.air.acp.AcpElicitationCompletion
import com.intellij.air.acp.AcpPermissionDecision
import com.intellij.air.acp.AcpPermissionPresentationDecoder
import com.intellij.air.acp.PendingElicitationRequest
import com.intellij.air.acp.approvalRequestedPayload
import com.intellij.air.acp.elicitationLifetime
import com.intellij.air.acp.nativeSubagentSessionId
import com.intellij.air.acp.pendingPermissionRequest
import com.intellij.air.acp.toPermissionDecision
import com.intellij.air.acp.elicitation.AcpElicitationAdaptResult
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.acp.elicitation.V1AcpElicitationSchemaAdapter

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement

/**
 * Entries in promptRequestSessions are removed only when the matching response is parsed, so
 * prompts that never get a response stay stored for the life of the instance.
 */
internal class AcpV1ReplayStepParser(
  private val payloads: AcpReplayPayloadDecoder,
) : AcpReplayProtocolSteps {
  // Session of each prompt request, so that its response can be matched later.
  private val promptRequestSessions = HashMap<AcpReplayRequestKey, String>()

  /**
   * The session is stored before the match check, so a response to a prompt from another session
   * still finds and clears its entry. No step is produced if promptContent yields null, while
   * sentContent becomes an empty list when "prompt" is absent or undecodable.
   */
  override fun prompt(
    message: AcpReplayMessage,
    key: AcpReplayRequestKey,
  ): ReplayStep? = message.sessionIdParam.let { sessionId ->
    promptRequestSessions[key] = sessionId
    if (!payloads.matches(sessionId)) return null
    ReplayStep.UserPrompt(
      prompt = payloads.promptContent(message.params, ContentBlock.serializer()) { ContentBlock.Text(it) } ?: return null,
      eventIndex = message.entry,
      sentContent = payloads.decode(message.params?.get("prompt"), ListSerializer(ContentBlock.serializer())).orEmpty(),
    )
  }

  override fun promptResponse(
    message: AcpReplayMessage,
    key: AcpReplayRequestKey,
  ): ReplayStep? {
    // An unknown key yields no step; remove clears the entry whatever the match result, so each
    // prompt finishes at most once.
    if (!promptRequestSessions.containsKey(key)) return null
    if (!payloads.matches(promptRequestSessions.remove(key))) return null
    // An undecodable result still finishes the prompt, just with null meta.
    return ReplayStep.PromptFinished(
      (payloads.decode(message.result, PromptResponse.serializer()) as? AcpWithMeta)?._meta,
      message.entry,
    )
  }

  override fun update(message: AcpReplayMessage): ReplayStep? {
    val params = payloads.decode(message.params, SessionNotification.serializer()) ?: return null
    if (!payloads.matches(params.sessionId)) return null
    return ReplayStep.Update(params.update, (params as? AcpWithMeta)?._meta, message.entry)
  }

  override fun permissionRequest(
    message: AcpReplayMessage,
    key: AcpReplayRequestKey,
  ): AcpReplayPermissionRequest? {
    val params = payloads.decode(
      message.params,
      RequestPermissionRequest.serializer(),
    ) ?: return null
    // The key's localId becomes the pending request id, and presentation hints come from the
    // params' _meta.
    val request = pendingPermissionRequest(
      key.localId,
      params.toolCall,
      params.options,
      AcpPermissionPresentationDecoder.request((params as? AcpWithMeta)?._meta),
    )
    return AcpReplayPermissionRequest(
      sessionId = params.sessionId,
      request = request,
      step = ReplayStep.PermissionRequest(
        toolCall = params.toolCall,
        approval = request.approvalRequestedPayload(),
        eventIndex = message.entry,
      ),
    )
  }

  /**
   * An absent or undecodable response counts as Cancelled.
   */
  override fun permissionDecision(result: JsonElement?): AcpPermissionDecision =
    payloads.decode(result, RequestPermissionResponse.serializer())
      ?.toPermissionDecision()
    ?: AcpPermissionDecision.Cancelled

  override fun elicitationRequest(
    message: AcpReplayMessage,
    key: AcpReplayRequestKey,
  ): AcpReplayElicitationRequest? {
    val params = payloads.decode(
      message.params,
      CreateElicitationRequest.serializer(),
    ) ?: return null
    // If the v1 adapter reports the schema as Unsupported, no elicitation is replayed at all.
    val request = when (
      val adapted = V1AcpElicitationSchemaAdapter.adapt(
        localId = key.localId,
        request = params,
      )
    ) {
      is AcpElicitationAdaptResult.Supported -> PendingElicitationRequest(
        localId = key.localId,
        request = adapted.request,
        nativeSubagentSessionId = (params as? AcpWithMeta)?._meta.nativeSubagentSessionId(),
        lifetime = params.elicitationLifetime(),
      )
      is AcpElicitationAdaptResult.Unsupported -> return null
    }
    // A request-scoped elicitation is keyed by the scope's requestId paired with the procId of the
    // elicitation message itself.
    return AcpReplayElicitationRequest(
      scope = when (val scope = params.scope) {
        is ElicitationScope.Session -> AcpReplayElicitationScope.Session(scope.sessionId)
        is ElicitationScope.Request -> AcpReplayElicitationScope.Request(
          AcpReplayRequestKey(key.procId, scope.requestId),
        )
      },
      request = request,
      completion = AcpElicitationCompletion.Response,
    )
  }

  /**
   * An absent or undecodable response is treated as a Cancel action before conversion.
   */
  override fun elicitationResult(result: JsonElement?): AcpElicitationResult =
    V1AcpElicitationSchemaAdapter.fromResponse(
      payloads.decode(result, CreateElicitationResponse.serializer())
        ?: CreateElicitationResponse(ElicitationAction.Cancel),
    )

  /**
   * v1 messages never carry a completed elicitation id, so this is always null.
   */
  override fun completedElicitationId(message: AcpReplayMessage): String? = null
}
