/*
 * Handles the authentication side of one session's ACP runtime: cancelling a pending
 * authentication prompt, deciding whether an outcome reported by the authentication executor still
 * applies, and reporting a turn that the session log shows as active while live state is idle.
 * Each method reads and changes the shared AcpSessionLiveState, which holds the parked prompt, the
 * active work and its token, the protocol session and the runtime state. Results go out through
 * the event writer and runtime facts. Tokens, session identity and connection operation ids are
 * compared with current live state, so a signal from an older attempt is turned away rather than
 * applied.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * threadId tags every log line written here and supplies the thread name given to quarantine.
 */
internal class AcpSessionRuntimeOwner(
  private val ref: SessionRef,
  private val runtimeStore: AcpSessionRuntimeStore,
  private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
  private val runtimeResources: AcpSessionRuntimeResources,
  internal val threadId: SessionId,
  private val liveState: AcpSessionLiveState,
  private val eventWriter: AcpSessionEventWriter,
) {

  /**
   * Returns true only when the cancellation is applied. It returns false while the runtime is
   * closing, when the prompt is gone, when another turn holds the foreground, or when a completion
   * was already accepted.
   */
  private fun cancelAuthentication(promptId: String, context: AcpOperationContext): Boolean {
    if (liveState.runtimeReleaseInProgress || (closedSurfaces.isClosed(ref) && runtimeStore[ref] != null)) {
      LOG.info("[${threadId}] ACP authentication cancel skipped while the runtime is closing: promptId=$promptId")
      return false
    }
    val promptPresent = hasAuthenticationPrompt(promptId)
    // For a ResumePrompt, the foreground turn whose id equals the prompt's turnId is the parked
    // turn itself, so it is not foreign. For any other prompt kind, or no prompt, every foreground
    // turn counts as foreign.
    val foreignTurn = when (val prompt = liveState.authenticationPrompt) {
      is PendingAuthPrompt.ResumePrompt -> liveState.foregroundTurn?.takeUnless { it.id == prompt.turnId }
      else -> liveState.foregroundTurn
    }
    if (!promptPresent || foreignTurn != null) {
      LOG.info("[${threadId}] ACP authentication cancel became stale before admission: promptId=$promptId, promptPresent=$promptPresent, foreignTurn=${foreignTurn?.id}")
      return false
    }
    // Stays null for a terminal dispatch. It is set for an agent RPC dispatch and for an attempt
    // cancelled before dispatch.
    var quarantineSession: AcpProtocolSession? = null
    var dispatchedAttemptCancelled = false
    val activeWork = liveState.activeWork
    if (activeWork is AcpWorkOperationState.Authentication) {
      // The completion has already been accepted, so cancellation loses the race and leaves all
      // state untouched.
      if (activeWork.attempt is AcpAuthenticationAttemptState.CompletionAccepted) {
        LOG.info("[${threadId}] ACP authentication cancel lost to an accepted completion: token=${activeWork.token}")
        return false
      }
      // The work was read from liveState just above, so a null here means state changed between
      // that read and the cancel, and this fails loudly.
      val cancelledWork = checkNotNull(liveState.cancelAuthenticationAttempt(activeWork.token)) {
        "Active ACP authentication attempt disappeared during actor-confined cancellation"
      }
      cancelledWork.job.cancel()
      // The cast relies on cancelAuthenticationAttempt leaving the attempt in the Cancelled state.
      val cancelledAttempt = cancelledWork.attempt as AcpAuthenticationAttemptState.Cancelled
      when (val dispatch = cancelledAttempt.dispatch) {
        is AcpAuthenticationDispatchState.Dispatched -> {
          dispatchedAttemptCancelled = true
          when (dispatch.kind) {
            AcpAuthenticationDispatchKind.TERMINAL -> LOG.info("[${threadId}] cancelling terminal authentication: token=${activeWork.token}, operation=${dispatch.connectionOperationId}")
            AcpAuthenticationDispatchKind.AGENT_RPC -> {
              quarantineSession = liveState.protocolSession
              LOG.warn("[${threadId}] cancelling AgentAuth and quarantining its client generation: token=${activeWork.token}, kind=${dispatch.kind}, operation=${dispatch.connectionOperationId}")
            }
          }
        }
        AcpAuthenticationDispatchState.Pending -> {
          quarantineSession = liveState.protocolSession
          LOG.warn("[${threadId}] cancelling AgentAuth before dispatch and quarantining its client generation: token=${activeWork.token}, session=${quarantineSession?.let(System::identityHashCode)}")
        }
      }
    }
    // The parked prompt is cleared whether or not an authentication attempt was active.
    val parked = liveState.clearPendingAuthPrompt()
    // Events and facts below are attributed to the parked prompt's turn and operation ids when a
    // prompt was parked.
    val authenticationContext = parked?.let { context.withPendingAuthenticationTurn(it) } ?: context
    if (parked != null) {
      LOG.warn("[${threadId}] ACP authentication cancelled; the parked prompt is dropped and never reaches the agent: messageId=${parked.messageId}, promptChars=${parked.request.text.length}")
      // Only a ResumePrompt carries a turnId, so only it records an interrupted turn.
      if (parked is PendingAuthPrompt.ResumePrompt) {
        commitRuntimeFact(authenticationContext, AcpSessionRuntimeFact.PromptInterrupted(WorkingGroupOutcome.UserStopped))
      }
      // A waiter on the delivery receipt is told the prompt was discarded, with reason
      // authentication_cancelled.
      parked.deliveryReceipt?.complete(SessionPromptDeliveryReceipt.Discarded("authentication_cancelled"))
    }
    // agentId is used only in the final log line.
    val agentId = runtimeStore[ref]?.launchDescriptor?.route?.agentId
    // A cancelled agent-side authentication leaves its client generation unusable, so it is quarantined.
    if (quarantineSession != null) {
      // When no ready connection can be detached for that session, nothing is quarantined.
      liveState.detachReadyConnection(quarantineSession)?.let { lease ->
        runtimeResources.quarantine(
          ref,
          lease,
          AcpDeadlineBudget.start(acpStopPromptBudget),
          "authentication cancelled for thread=$threadId",
          AcpBundle.message("acp.auth.peer.interrupted"),
        )
      }
    } else if (!isProtocolConnected()) {
      closeProtocolSession(expectedSession = null)
    }
    eventWriter.threadWaiting(authenticationContext, buildJsonObject { put("reason", "authenticationCancelled") })
    LOG.info("[${threadId}] ACP authentication cancelled: promptId=$promptId, hadParkedPrompt=${parked != null}, agent=${agentId}, dispatchedAttemptCancelled=$dispatchedAttemptCancelled")
    return true
  }

  /**
   * Admission requires the command's token to match the active work, plus conditions that depend
   * on the kind of work. An outcome that is not admitted returns StaleOrCancelled and changes
   * nothing.
   */
  private fun admitAuthenticationOutcome(
    command: AcpSessionLifecycleCommand.AdmitAuthenticationOutcome,
    context: AcpOperationContext,
  ): AcpAuthenticationCompletionAdmission {
    // Cancellation returns early, which is why the Cancelled branch of the later when is an error.
    if (command.outcome == AcpAuthenticationTerminalOutcome.Cancelled) {
      LOG.info("[${threadId}] observed ACP authentication executor cancellation: token=${command.token}")
      return AcpAuthenticationCompletionAdmission.StaleOrCancelled
    }
    val currentSession = liveState.protocolSession
    val currentSurfaceHasAuthentication = hasAuthenticationPrompt("auth-required")
    val active = liveState.activeWork?.takeIf { it.token == command.token }
    // A client restart is admissible only under NoRuntime when the command expected no session, or
    // under Starting when the command holds the very same session object.
    val restartConnectionMatches =
      when (liveState.runtimeState) {
        is AcpRuntimeState.NoRuntime -> command.expectedSession == null
        is AcpRuntimeState.Starting -> currentSession === command.expectedSession
        is AcpRuntimeState.Active, is AcpRuntimeState.Quarantined, is AcpRuntimeState.Closing -> false
      }
    val admitted = when (active) {
      null -> false
      is AcpWorkOperationState.Authentication -> {
        (command.outcome != AcpAuthenticationTerminalOutcome.RestartClient || restartConnectionMatches) &&
          liveState.acceptAuthenticationCompletion(command.token, command.connectionOperationId)
      }
      is AcpWorkOperationState.Turn -> {
        // This matches a turn that requested authentication with no runtime, no session and no
        // parked prompt, where the connection operation id is this context's own operation id.
        val disconnectedSignal = liveState.runtimeState is AcpRuntimeState.NoRuntime &&
          currentSession == null &&
          command.expectedSession == null &&
          liveState.authenticationPrompt == null &&
          command.connectionOperationId == context.operationId
        // Otherwise the turn's outcome must come from the current session object, and its
        // operation id must equal the ready connection's. A missing ready connection makes the
        // comparison false.
        currentSurfaceHasAuthentication &&
          (disconnectedSignal || (
            currentSession === command.expectedSession &&
            liveState.readyConnectionOperationId()?.let { readyOperationId ->
              readyOperationId == command.connectionOperationId
            } == true
          ))
      }
      else -> false
    }
    if (!admitted) {
      LOG.info("[${threadId}] rejected stale or cancelled ACP authentication outcome: token=${command.token}, work=${active?.request?.debugKind}, outcome=${command.outcome::class.java.simpleName}")
      return AcpAuthenticationCompletionAdmission.StaleOrCancelled
    }

    return when (val outcome = command.outcome) {
      AcpAuthenticationTerminalOutcome.Success -> {
        val pending = liveState.authenticationPrompt
        // Resume hands back the parked prompt only when a session exists to resume it on.
        // Otherwise the thread just returns to waiting.
        if (pending != null && currentSession != null) {
          AcpAuthenticationCompletionAdmission.Resume(pending)
        } else {
          eventWriter.threadWaiting(context, buildJsonObject { put("reason", "authenticationCompleted") })
          AcpAuthenticationCompletionAdmission.CompletedWithoutPark
        }
      }

      AcpAuthenticationTerminalOutcome.RestartClient -> {
        // A waiting event is written here only when no prompt is parked.
        if (liveState.authenticationPrompt == null) {
          eventWriter.threadWaiting(context, buildJsonObject { put("reason", "authenticationCompleted") })
        }
        // If the restart is refused, the outcome is reported as stale.
        if (restartRuntime(context, AcpRuntimeRestartReason.TERMINAL_AUTHENTICATION)) {
          AcpAuthenticationCompletionAdmission.RestartingClient
        } else {
          AcpAuthenticationCompletionAdmission.StaleOrCancelled
        }
      }

      is AcpAuthenticationTerminalOutcome.Failure -> {
        val authenticationContext = liveState.authenticationPrompt
          ?.let { context.withPendingAuthenticationTurn(it) }
          ?: context
        eventWriter.threadDisconnected(authenticationContext, outcome.payload)
        // The session is closed only when the failure asks for it, and only the session captured
        // at admission, passed as the expected one.
        if (outcome.closeProtocolSession && currentSession != null) {
          closeProtocolSession(expectedSession = currentSession)
        }
        AcpAuthenticationCompletionAdmission.Failed
      }

      AcpAuthenticationTerminalOutcome.Cancelled -> error("Cancellation is handled before completion admission")
    }
  }

  /**
   * turnId is set only for a ResumePrompt and cleared for every other prompt kind. The operation
   * and logical turn ids always come from the prompt's own context.
   */
  private fun AcpOperationContext.withPendingAuthenticationTurn(
    prompt: PendingAuthPrompt,
  ): AcpOperationContext = copy(
    turnId = (prompt as? PendingAuthPrompt.ResumePrompt)?.turnId,
    operationId = prompt.context.operationId,
    logicalTurnId = prompt.context.logicalTurnId,
  )

  /**
   * Nothing happens during runtime release or while a prompt is in flight. If the log projection
   * still reports an active prompt turn while live state is idle, the mismatch is committed as
   * StaleActiveTurnDetected.
   */
  private fun recoverStaleActiveTurn(context: AcpOperationContext) {
    if (liveState.runtimeReleaseInProgress || !liveState.promptIsIdle) return
    if (!getSessionLog(ref).projection(threadId).thread.status.hasActivePromptTurn()) return
    commitRuntimeFact(context, AcpSessionRuntimeFact.StaleActiveTurnDetected)
  }

}
