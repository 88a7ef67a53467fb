/*
 * Bridges v2 protocol callbacks into the session owner. Most methods wrap a request in an
 * AcpSessionLifecycleCommand stamped with the ingress context, deliver it, then suspend on a
 * CompletableDeferred that the owner completes after processing. The foreground methods and the
 * authentication methods come in begin/finish pairs, and each begin checks that the caller still
 * owns its turn or connection. Permission and elicitation results are converted back into v2
 * protocol responses.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.v2.ClientSessionOperations
import com.agentclientprotocol.model.v2.CreateElicitationResponse
import com.agentclientprotocol.model.v2.RequestPermissionOutcome
import com.agentclientprotocol.model.v2.RequestPermissionRequest
import com.agentclientprotocol.model.v2.RequestPermissionResponse
import com.agentclientprotocol.model.v2.SessionUpdate
import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.acp.elicitation.V2AcpElicitationSchemaAdapter
import com.intellij.air.acp.events.AcpV2SessionState
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

internal class AcpV2ProtocolCallbacks(
  private val ingress: AcpProtocolCallbackOwnerIngress,
) : ClientSessionOperations {

  /** Claims the foreground turn for a v2 prompt; fails if the prompt no longer owns it. */
  suspend fun beginForeground(turnId: TurnId): CompletableDeferred<AcpV2SessionState.Idle> {
    val reply = CompletableDeferred<CompletableDeferred<AcpV2SessionState.Idle>?>()
    ingress.deliver(AcpSessionLifecycleCommand.BeginV2Foreground(
      ingress.context.copy(turnId = turnId),
      reply,
    ))
    // A null reply means the owner refused the claim, and checkNotNull then throws
    // IllegalStateException instead of returning a deferred.
    return checkNotNull(reply.await()) { "The v2 prompt no longer owns its foreground turn" }
  }

  /** Releases the foreground turn and waits until the release is processed. */
  suspend fun endForeground(turnId: TurnId) {
    // EndV2Foreground carries its own done deferred, so no separate reply is created here as it is
    // in beginForeground.
    val command = AcpSessionLifecycleCommand.EndV2Foreground(
      ingress.context.copy(turnId = turnId),
    )
    ingress.deliver(command)
    command.done.await()
  }

  override suspend fun requestPermission(request: RequestPermissionRequest): RequestPermissionResponse {
    // A fresh random UUID per call gives each approval a distinct id, even when the agent repeats
    // the same tool call.
    val approvalId = UUID.randomUUID().toString()
    val approval = request.toApprovalRequest(approvalId)
    val pending = AcpPendingPermissionInteraction(
      identity = AcpPromptInteractionIdentity(ingress.context),
      approval = approval,
      lifetime = SessionInteractionLifetime.Session,
    )
    // The same admitted deferred goes to both the command and awaitPermission, linking the owner's
    // registration of this interaction to the wait for its decision.
    val admitted = CompletableDeferred<Unit>()
    ingress.deliver(AcpSessionLifecycleCommand.BeginV2PermissionCallback(
      pending = pending,
      sessionId = request.sessionId,
      toolCall = request.toolCallUpdate(),
      carrierMeta = request._meta,
      admitted = admitted,
    ))
    // A Selected decision forwards its option id. Cancelled maps to the cancelled outcome built by
    // cancelledPermission().
    return when (val decision = ingress.awaitPermission(pending, admitted)) {
      is AcpPermissionDecision.Selected -> RequestPermissionResponse(
        RequestPermissionOutcome.Selected(decision.optionId),
      )
      AcpPermissionDecision.Cancelled -> cancelledPermission()
    }
  }

  /** Delivers a protocol notification to the session owner and waits until it is handled. */
  suspend fun notify(
    agentSessionId: String,
    update: SessionUpdate,
    carrierMeta: JsonElement?,
    expectedAgentFileChangeReportRequestId: String? = null,
    mode: AcpRuntimeFactMode = AcpRuntimeFactMode.LIVE,
  ) {
    val done = CompletableDeferred<Unit>()
    // The mode is LIVE unless the caller says otherwise. The expected file-change report request
    // id stays null unless the caller ties this update to such a request.
    ingress.deliver(AcpSessionLifecycleCommand.V2ProtocolNotification(
      ingress.context,
      agentSessionId,
      update,
      mode,
      carrierMeta,
      expectedAgentFileChangeReportRequestId,
      done,
    ))
    done.await()
  }

  /**
   * The ingress result is converted to a v2 response by the schema adapter. The lifetime is always
   * Session, and the origin defaults to Protocol.
   */
  suspend fun createElicitation(
    requestId: String,
    request: AcpElicitationRequest,
    subagentSessionId: String?,
    completion: AcpElicitationCompletion,
    origin: AcpElicitationOrigin = AcpElicitationOrigin.Protocol,
  ): CreateElicitationResponse = V2AcpElicitationSchemaAdapter.toV2Response(
    ingress.requestElicitation(
      requestId,
      request,
      subagentSessionId,
      completion,
      SessionInteractionLifetime.Session,
      origin,
    ),
  )

  /** Opens an authentication elicitation scope bound to the current operation. */
  suspend fun beginAuthenticationElicitations(): AcpElicitationOrigin.Authentication {
    val context = ingress.context
    val reply = CompletableDeferred<Boolean>()
    ingress.deliver(AcpSessionLifecycleCommand.BeginAuthenticationElicitations(context, reply))
    // A false reply makes check throw IllegalStateException. The returned origin carries the
    // context's operationId, and callers hand it back to finishAuthenticationElicitations.
    check(reply.await()) { "The authentication request no longer owns its connection" }
    return AcpElicitationOrigin.Authentication(context.operationId)
  }

  /** Closes the authentication elicitation scope, even if the caller is cancelled. */
  suspend fun finishAuthenticationElicitations(origin: AcpElicitationOrigin.Authentication) {
    // Under NonCancellable, both the delivery and the wait on done complete after cancellation, so
    // the scope opened by beginAuthenticationElicitations does not stay open.
    withContext(NonCancellable) {
      val command = AcpSessionLifecycleCommand.FinishAuthenticationElicitations(ingress.context, origin)
      ingress.deliver(command)
      command.done.await()
    }
  }

  /** Reports that the elicitation with the given id has completed. */
  fun completeElicitation(elicitationId: String, origin: AcpElicitationOrigin = AcpElicitationOrigin.Protocol) {
    // No deferred is created or awaited here, unlike the other commands, so this method can be
    // called from non-suspending code.
    ingress.deliver(AcpSessionLifecycleCommand.CompleteV2Elicitation(ingress.context, elicitationId, origin))
  }

}
