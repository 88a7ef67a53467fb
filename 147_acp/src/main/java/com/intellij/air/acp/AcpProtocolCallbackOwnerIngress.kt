/*
 * Carries the agent's protocol traffic into one session runtime: notifications, permission and
 * elicitation callbacks, and prompt-input lifecycle steps each become an
 * AcpSessionLifecycleCommand passed to the owner registry. Most calls hand the command a
 * CompletableDeferred (or go through requestFromRuntime) and suspend until it is completed, so the
 * caller's pace follows the runtime's handling. Permission and elicitation callbacks go in three
 * steps: a Begin command, a wait on the admitted flag and then on the interaction's response, and
 * always a FinishCallback. The prompt-input methods send cancellation and expiry commands, wait
 * for each to be done, and only then request a drain.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse
import com.agentclientprotocol.model.ElicitationAction
import com.agentclientprotocol.model.PermissionOption
import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionResponse
import com.agentclientprotocol.model.SessionUpdate
import com.intellij.air.acp.AcpSessionLifecycleCommand.BeginElicitationCallback
import com.intellij.air.acp.AcpSessionLifecycleCommand.BeginPermissionCallback
import com.intellij.air.acp.AcpSessionLifecycleCommand.BeginPromptInput
import com.intellij.air.acp.AcpSessionLifecycleCommand.BeginPromptInputCancellation
import com.intellij.air.acp.AcpSessionLifecycleCommand.CancelPendingPromptInput
import com.intellij.air.acp.AcpSessionLifecycleCommand.DrainPromptInputCallbacks
import com.intellij.air.acp.AcpSessionLifecycleCommand.ExpirePendingElicitations
import com.intellij.air.acp.AcpSessionLifecycleCommand.ExpirePendingPermissions
import com.intellij.air.acp.AcpSessionLifecycleCommand.FinishCallback
import com.intellij.air.acp.AcpSessionLifecycleCommand.ProtocolNotification
import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.acp.elicitation.AcpElicitationSchemaAdapter
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

/**
 * Each operation builds a fresh AcpOperationContext through context(), so the runtime sees the
 * fact sink's current context at each call, not one captured at construction.
 */
class AcpProtocolCallbackOwnerIngress internal constructor(
  private val runtime: AcpSessionRuntime,
  private val owners: AcpSessionRuntimeOwnerRegistry,
  private val factSink: AcpRuntimeFactSink,
) : AcpConnectionNotificationIngress {
  override suspend fun notify(
    update: SessionUpdate,
    carrierMeta: JsonElement?,
    mode: AcpRuntimeFactMode,
  ) {
    // notify does not return until whoever handles ProtocolNotification completes this deferred,
    // so the caller stays blocked until delivery is confirmed.
    val delivered = CompletableDeferred<Unit>()
    owners.deliverToRuntime(
      runtime,
      ProtocolNotification(context(), update, mode, carrierMeta, delivered),
    )
    delivered.await()
  }

  suspend fun requestPermissions(
    toolCall: SessionUpdate.ToolCallUpdate,
    permissions: List<PermissionOption>,
    meta: JsonElement?,
  ): RequestPermissionResponse {
    // If no presentation metadata can be decoded, this is null and both title and bodyMarkdown
    // stay null.
    val metadata = AcpPermissionPresentationDecoder.request(meta)
    val pending = AcpPendingPermissionInteraction(
      identity = AcpPromptInteractionIdentity(context()),
      requestId = UUID.randomUUID().toString(),
      toolCallId = toolCall.toolCallId,
      subagentSessionId = meta.nativeSubagentSessionId(),
      title = metadata?.title,
      bodyMarkdown = metadata?.description,
      options = permissions,
      rawInput = toolCall.rawInput.acpToolInputText(),
      toolTitle = toolCall.title,
    )
    // False here means the runtime did not take on the interaction, and the caller gets a
    // Cancelled outcome without waiting for a user response.
    val admitted = CompletableDeferred<Boolean>()
    owners.deliverToRuntime(
      runtime,
      BeginPermissionCallback(pending, toolCall, meta, admitted),
    )
    return awaitPermission(pending, admitted)
  }

  suspend fun createElicitation(
    requestId: String,
    request: AcpElicitationRequest,
    subagentSessionId: String?,
  ): CreateElicitationResponse {
    // Unlike the permission path, the request id comes from the caller, not from a fresh UUID.
    val pending = AcpPendingElicitationInteraction(
      identity = AcpPromptInteractionIdentity(context()),
      requestId = requestId,
      request = request,
      subagentSessionId = subagentSessionId,
    )
    val admitted = CompletableDeferred<Boolean>()
    owners.deliverToRuntime(runtime, BeginElicitationCallback(pending, admitted))
    return awaitElicitation(pending, admitted)
  }

  /**
   * Does not suspend; if the registry has no owner for runtime.ref, the safe call skips the report
   * and nothing else happens.
   */
  fun unsupportedElicitation(
    requestId: String,
    subagentSessionId: String?,
    reason: String,
    request: CreateElicitationRequest,
  ) {
    owners.get(runtime.ref)?.reportUnsupportedElicitation(
      context(),
      requestId,
      subagentSessionId,
      reason,
      request,
    )
  }

  suspend fun beginPromptInput(turnId: TurnId): Boolean =
    owners.requestFromRuntime(runtime) { reply ->
      BeginPromptInput(context().copy(turnId = turnId), reply)
    }

  fun beginPromptInputCancellation(turnId: TurnId) {
    owners.deliverToRuntime(
      runtime,
      BeginPromptInputCancellation(context().copy(turnId = turnId)),
    )
  }

  /**
   * The drain is requested only after the cancellation command is done, and both steps carry the
   * same context with the given turnId.
   */
  suspend fun cancelAndDrainPromptInput(turnId: TurnId) {
    val context = context().copy(turnId = turnId)
    CancelPendingPromptInput(context).also { command ->
      owners.deliverToRuntime(runtime, command)
      command.done.await()
    }
    owners.requestFromRuntime(runtime) { reply ->
      DrainPromptInputCallbacks(context, reply)
    }
  }

  suspend fun expirePendingPermissions(reason: String) {
    ExpirePendingPermissions(context(), reason).also { command ->
      owners.deliverToRuntime(runtime, command)
      command.done.await()
    }
  }

  /**
   * Unlike cancelAndDrainPromptInput, this begins cancellation and expires pending elicitations
   * first, waiting for each to be done before it moves on to the drain.
   */
  suspend fun finishAndDrainPromptInput(turnId: TurnId) {
    val context = context().copy(turnId = turnId)
    BeginPromptInputCancellation(context).also { command ->
      owners.deliverToRuntime(runtime, command)
      command.done.await()
    }
    expirePendingElicitations(context, "Abandoned before user response")
    owners.requestFromRuntime(runtime) { reply ->
      DrainPromptInputCallbacks(context, reply)
    }
  }

  private suspend fun expirePendingElicitations(context: AcpOperationContext, reason: String) {
    ExpirePendingElicitations(context, reason).also { command ->
      owners.deliverToRuntime(runtime, command)
      command.done.await()
    }
  }

  private suspend fun awaitPermission(
    pending: AcpPendingPermissionInteraction,
    admitted: CompletableDeferred<Boolean>,
  ): RequestPermissionResponse =
    try {
      // The finally below runs in every case, so FinishCallback is sent whether the interaction
      // was admitted, answered, threw, or the caller was cancelled.
      if (admitted.await()) {
        pending.response.await()
      } else {
        RequestPermissionResponse(RequestPermissionOutcome.Cancelled)
      }
    } finally {
      finishCallback(pending.identity)
    }

  private suspend fun awaitElicitation(
    pending: AcpPendingElicitationInteraction,
    admitted: CompletableDeferred<Boolean>,
  ): CreateElicitationResponse =
    try {
      if (admitted.await()) {
        // The raw response from the runtime is converted into the protocol's elicitation response
        // by the schema adapter.
        AcpElicitationSchemaAdapter.toResponse(pending.response.await())
      } else {
        CreateElicitationResponse(ElicitationAction.Cancel)
      }
    } finally {
      finishCallback(pending.identity)
    }

  // Runs even when the caller is cancelled, so the runtime always learns the callback ended.
  private suspend fun finishCallback(identity: AcpPromptInteractionIdentity) {
    withContext(NonCancellable) {
      // The identity made when the request was created is sent back here, while the operation
      // context is built again at this moment.
      identity.also { ownedIdentity ->
        FinishCallback(context(), ownedIdentity).also { command ->
          owners.deliverToRuntime(runtime, command)
          command.done.await()
        }
      }
    }
  }

  /**
   * Always passes null to operationContext, so every context built here takes the same form.
   */
  private fun context(): AcpOperationContext =
    factSink.operationContext(null)
}
