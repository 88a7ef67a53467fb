/*
 * Decides whether an authentication signal still applies to the session's live work, then acts on
 * it by restarting the runtime, resuming a parked prompt or writing waiting and auth-required
 * events. Both checks read `liveState` (active work, runtime state, protocol session, parked
 * prompt). A mismatch is logged and rejected as stale before any side effect. Restarts go through
 * `restartRuntime`, and its Boolean result is what each caller returns or maps to an admission.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionWaiting

internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val connections: ChannelStore,
  private val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val eventWriter: AcpSessionEventWriter,
) {

  /**
   * Restarts the runtime for a terminal authentication check that still matches the active work;
   * a stale check is logged and ignored.
   */
  private fun checkTerminalAuthentication(
    promptId: String?,
    methodId: String?,
    operation: AcpOperationContext,
  ): Boolean {
    // Only `Authentication` work, or no work at all, continues. Any other work kind returns false
    // at once, without the stale log.
    val authentication = when (val work = liveState.activeWork) {
      is AcpWorkOperationState.Authentication -> work
      AcpWorkOperationState.Idle, null -> null
      is AcpWorkOperationState.Rehydrate,
      is AcpWorkOperationState.InitialPrompt,
      is AcpWorkOperationState.UserPrompt,
      is AcpWorkOperationState.Reconnect,
      is AcpWorkOperationState.PeerAuthentication,
      -> return false
    }
    // With no authentication work, the check matches when `promptId` is null or has a pending
    // prompt. Explicit sign-in needs a null `promptId`. Other origins need a non-null `promptId`
    // that has a pending prompt. For example, Explicit work checked with `promptId = "p1"` is
    // stale.
    val promptMatches = when (authentication?.request?.origin) {
      null -> promptId == null || hasAuthenticationPrompt(promptId)
      AcpAuthenticationOrigin.Explicit -> promptId == null
      else -> promptId != null && hasAuthenticationPrompt(promptId)
    }
    // A missing attempt counts as dispatched. An `Active` attempt counts only when it was
    // dispatched as `TERMINAL`. Pending, `AGENT_RPC` and any non-Active attempt state fail.
    val terminalDispatched = when (val attempt = authentication?.attempt) {
      null -> true
      is AcpAuthenticationAttemptState.Active -> when (val dispatch = attempt.dispatch) {
        AcpAuthenticationDispatchState.Pending -> false
        is AcpAuthenticationDispatchState.Dispatched -> when (dispatch.kind) {
          AcpAuthenticationDispatchKind.AGENT_RPC -> false
          AcpAuthenticationDispatchKind.TERMINAL -> true
        }
      }
      else -> false
    }
    // The advertised methods come from the waiting client or the ready connection. In any other
    // runtime state the list is empty, so `terminalMethod` is false and the check is treated as
    // stale.
    val terminalMethod = when (val runtime = liveState.runtimeState) {
      is AcpRuntimeState.WaitingForClient -> runtime.authentication.methods.values
      is AcpRuntimeState.Ready -> runtime.connection.snapshot.authenticationMethods.values
      else -> emptyList()
    }
      .any { method -> method.id == methodId && method.isTerminal }
    // All four conditions must hold. When authentication work exists, its requested `authMethodId`
    // must also equal `methodId`.
    if (!promptMatches ||
      (authentication != null && authentication.request.authMethodId != methodId) ||
      !terminalDispatched ||
      !terminalMethod
    ) {
      LOG.info(
        "[$threadId] ignored stale terminal authentication check: promptId=$promptId, methodId=$methodId",
      )
      return false
    }

    return restartRuntime(
      context = operation,
      reason = AcpRuntimeRestartReason.TERMINAL_AUTHENTICATION_CHECK,
    )
  }

  /** Admits or rejects an executor-reported authentication terminal category. */
  private suspend fun admitAuthenticationOutcome(
    command: AcpSessionLifecycleCommand.AdmitAuthenticationOutcome,
    operation: AcpOperationContext,
  ): AcpAuthenticationCompletionAdmission {
    // Cancellation returns before any live state is read or accepted.
    if (command.outcome == AcpAuthenticationTerminalOutcome.Cancelled) {
      LOG.info(
        "[$threadId] observed ACP authentication executor cancellation: token=${command.token.value}",
      )
      return AcpAuthenticationCompletionAdmission.StaleOrCancelled
    }

    val currentSession = liveState.protocolSession
    // Whether the literal `"auth-required"` prompt is pending is read before admission, so the
    // peer case below sees the earlier state.
    val hadPendingPrompt = hasAuthenticationPrompt("auth-required")
    // Active work is considered only when its token equals the command's token; otherwise `active`
    // is null and the outcome is rejected.
    val active = liveState.activeWork?.takeIf {
      it.token == command.token
    }
    // A client restart fits only a `Ready` runtime whose session is the same object the command
    // expects, or a `WaitingForClient` runtime when the command expects no session.
    val restartConnectionMatches = when (liveState.runtimeState) {
      is AcpRuntimeState.ConnectingAgent,
      AcpRuntimeState.NoRuntime,
      is AcpRuntimeState.Terminated,
      is AcpRuntimeState.ReconnectDelay,
      -> false
      is AcpRuntimeState.Ready -> currentSession === command.expectedSession
      is AcpRuntimeState.WaitingForClient -> command.expectedSession == null
    }
    val admitted = when (active) {
      null -> false
      is AcpWorkOperationState.Authentication -> {
        // `RestartClient` also needs a matching connection. Every other outcome is decided by
        // `acceptAuthenticationCompletion` using the token and connection operation id.
        if (command.outcome == AcpAuthenticationTerminalOutcome.RestartClient && !restartConnectionMatches) {
          false
        } else {
          liveState.acceptAuthenticationCompletion(
            command.token,
            command.connectionOperationId,
          )
        }
      }
      is AcpWorkOperationState.PeerAuthentication -> {
        // Peer authentication needs the pending `"auth-required"` prompt. It is then admitted
        // either in the fresh no-runtime case with this operation's id, or when the session object
        // and ready connection operation id both match.
        hadPendingPrompt &&
          if (liveState.runtimeState is AcpRuntimeState.NoRuntime &&
            currentSession == null &&
            command.expectedSession == null &&
            liveState.authenticationPrompt == null &&
            command.connectionOperationId == operation.operationId
          ) {
            true
          } else {
            currentSession === command.expectedSession &&
              liveState.readyConnectionOperationId() == command.connectionOperationId
          }
      }
      is AcpWorkOperationState.Rehydrate,
      is AcpWorkOperationState.InitialPrompt,
      is AcpWorkOperationState.UserPrompt,
      is AcpWorkOperationState.Reconnect,
      -> false
    }
    if (!admitted) {
      LOG.info(
        "[$threadId] rejected stale or cancelled ACP authentication outcome: " +
          "token=${command.token.value}, work=${active?.request?.debugKind}, " +
          "outcome=${command.outcome::class.java.simpleName}",
      )
      return AcpAuthenticationCompletionAdmission.StaleOrCancelled
    }
    // True only for `Authenticate` requests with Explicit origin; it decides whether the sign-in
    // UI is reported closed below.
    val explicitAuthentication = (active?.request as? AcpWorkRequest.Authenticate)?.origin ==
      AcpAuthenticationOrigin.Explicit

    return when (val outcome = command.outcome) {
      AcpAuthenticationTerminalOutcome.Success -> {
        if (explicitAuthentication) {
          connections.dispatch(ref, SessionConnectionAction.SignInOpened(false))
        }
        // Resume only when a prompt is parked and a protocol session exists. Otherwise the session
        // is marked waiting and nothing is resumed.
        val pending = liveState.authenticationPrompt
        if (pending != null && currentSession != null) {
          AcpAuthenticationCompletionAdmission.Resume(pending)
        } else {
          eventWriter.sessionWaiting(
            operation,
            SessionWaiting("authenticationCompleted"),
          )
          AcpAuthenticationCompletionAdmission.CompletedWithoutPark
        }
      }
      AcpAuthenticationTerminalOutcome.RestartClient -> {
        if (explicitAuthentication) {
          connections.dispatch(ref, SessionConnectionAction.SignInOpened(false))
        }
        // The waiting event is written only when no prompt is parked.
        if (liveState.authenticationPrompt == null) {
          eventWriter.sessionWaiting(
            operation,
            SessionWaiting("authenticationCompleted"),
          )
        }
        // If the restart is refused, the outcome maps to `StaleOrCancelled`, even though the
        // events above were already sent.
        if (restartRuntime(operation, AcpRuntimeRestartReason.TERMINAL_AUTHENTICATION)) {
          AcpAuthenticationCompletionAdmission.RestartingClient
        } else {
          AcpAuthenticationCompletionAdmission.StaleOrCancelled
        }
      }
      // Unreachable, because `Cancelled` returned at the top.
      AcpAuthenticationTerminalOutcome.Cancelled -> error("Cancellation is handled before completion admission")
      is AcpAuthenticationTerminalOutcome.Failure -> {
        val failedRequest = active?.request as? AcpWorkRequest.Authenticate
        // The failure payload is decoded as a disconnected event so its message can feed the
        // sign-in error. A null message falls back to the bundled title.
        val error = SessionLifecycleEventCodec.decodeDisconnected(
          SessionEventPayload.fromJson(outcome.payload),
        )
        connections.dispatch(
          ref,
          SessionConnectionAction.SignInError(
            error.message ?: AcpBundle.message("acp.auth.required.title"),
          ),
        )
        // Explicit sign-in reports the failure only through the sign-in error above.
        if (failedRequest?.origin != AcpAuthenticationOrigin.Explicit) {
          // A parked prompt redirects the auth-required event to its operation and turn. The plain
          // operation is used when there is no prompt or the copy yields null.
          val continuationContext = liveState.authenticationPrompt
            ?.let { pending ->
              operation.withPendingAuthenticationTurn(pending) ?: operation
            }
            ?: operation
          eventWriter.sessionAuthenticationRequired(
            continuationContext,
            outcome.payload,
          )
        }
        AcpAuthenticationCompletionAdmission.Failed
      }
    }
  }

  /**
   * `turnId` is kept only for `ResumePrompt`; other prompt kinds clear it to null, while the
   * operation and logical turn ids always come from the prompt's context.
   */
  private fun AcpOperationContext.withPendingAuthenticationTurn(
    prompt: PendingAuthPrompt,
  ): AcpOperationContext = copy(
    turnId = (prompt as? PendingAuthPrompt.ResumePrompt)?.turnId,
    operationId = prompt.context.operationId,
    logicalTurnId = prompt.context.logicalTurnId,
  )
}
