/*
 * Settles lifecycle commands that the session owner will not carry out, because admission turned
 * them away or because the owner is shutting down. Each command's waiters get a terminal value:
 * CloseSurface completes normally, RuntimeFact fails with the admission, and the other commands
 * get a closed, stale, rejected or false reply so that no caller is left waiting. Work requests
 * turned away here go through rejectAcpWorkRequest. That function logs the request, and import and
 * user prompt requests also receive a failed result.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.RequestPermissionOutcome
import com.agentclientprotocol.model.RequestPermissionResponse
import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration.Companion.seconds

private val LOG = logger<AcpSessionRuntimeOwner>()

/**
 * Defaults to five seconds. It is a var, so other code in this module can change it.
 */
internal var acpStopPromptBudget = 5.seconds

/**
 * Settles a command without moving the owner to any new state. The only effect is completing the
 * futures the command carries, so the command's callers resume with a negative outcome. The
 * admission value only appears in the RuntimeFact failure message.
 */
private fun completeAcpLifecycleCommandWithoutTransition(
  command: AcpSessionLifecycleCommand,
  admission: AcpSessionAdmission,
) {
  // Accepted commands must go through the owner's normal path. Passing Accepted here throws
  // IllegalStateException before any future is touched.
  check(admission != AcpSessionAdmission.Accepted)
  // CloseSurface is treated as finished, not refused. Both of its futures complete with Unit, and
  // it returns early, so the shared done completion below never runs for it.
  if (command is AcpSessionLifecycleCommand.CloseSurface) {
    command.completion.complete(Unit)
    command.done.complete(Unit)
    return
  }
  // A runtime fact is not replayed against a closed owner; its waiter fails with the admission instead.
  if (command is AcpSessionLifecycleCommand.RuntimeFact) {
    // done is nullable, so a fact sent without a waiter is dropped silently.
    command.done?.completeExceptionally(
      IllegalStateException("ACP session owner rejected ${command.fact::class.simpleName}: $admission"),
    )
    return
  }
  // For all remaining commands, done completes normally before the specific reply is set. A caller
  // that waits only on done sees success, and the rejection shows up only in reply.
  command.done?.complete(Unit)
  // Each branch answers with the value its reply type uses for a closed or unavailable owner.
  // Branches that return Unit carry no reply to settle. CloseSurface and RuntimeFact cannot reach
  // this point because of the returns above.
  when (command) {
    is AcpSessionLifecycleCommand.AdmitWork -> rejectAcpWorkRequest(command.request, "owner shutdown", routine = true)
    is AcpSessionLifecycleCommand.AdmitFollowUp -> command.reply.complete(SessionFollowUpOutcome.Unsupported)
    is AcpSessionLifecycleCommand.DispatchSteering -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.BeginConnection -> command.reply.complete(AcpConnectionPermit.Rejected)
    is AcpSessionLifecycleCommand.AssociateConnectionIdentity -> command.reply.complete(AcpConnectionIdentityAssociationResult.Stale)
    is AcpSessionLifecycleCommand.BindConnection -> command.reply.complete(AcpConnectionBindingResult.Stale)
    is AcpSessionLifecycleCommand.ConnectionCompleted -> command.reply.complete(AcpConnectionTransfer.Rejected)
    is AcpSessionLifecycleCommand.AssertConfigOption -> command.reply.complete(AcpConfigOptionAssertionResult.Closed)
    is AcpSessionLifecycleCommand.SetReasoningCatalogRefresh -> command.reply.complete(AcpReasoningCatalogUpdateResult.Closed)
    is AcpSessionLifecycleCommand.TakeReasoningCatalogRefresh -> command.reply.complete(AcpReasoningCatalogTakeResult.Closed)
    is AcpSessionLifecycleCommand.ReadSessionUpdateRevision -> command.reply.complete(AcpSessionUpdateRevisionResult.Closed)
    is AcpSessionLifecycleCommand.ReadTurnCost -> command.reply.complete(AgentTurnCost.UNAVAILABLE)
    is AcpSessionLifecycleCommand.AwaitSessionUpdate -> command.reply.complete(AcpSessionUpdateWaitResult.Closed)
    is AcpSessionLifecycleCommand.CancelAuthentication -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.RecordAuthenticationDispatch -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.ReadPendingAuthentication -> command.reply.complete(null)
    is AcpSessionLifecycleCommand.ConsumePendingAuthentication -> command.reply.complete(null)
    is AcpSessionLifecycleCommand.ReturnPendingAuthentication -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.AdmitAuthenticationOutcome -> command.reply.complete(AcpAuthenticationCompletionAdmission.StaleOrCancelled)
    is AcpSessionLifecycleCommand.CancelRequest -> command.reply.complete(AcpRequestCancellationAdmission.Closed)
    is AcpSessionLifecycleCommand.BeginPermissionCallback -> {
      // The pending permission request also gets Cancelled, so whatever waits on that response is
      // released along with the reply.
      command.pending.response.complete(RequestPermissionResponse(RequestPermissionOutcome.Cancelled))
      command.reply.complete(false)
    }
    is AcpSessionLifecycleCommand.BeginElicitationCallback -> {
      // Same handling as permissions: the pending elicitation response resolves as Cancelled.
      command.pending.response.complete(AcpElicitationResult.Cancelled)
      command.reply.complete(false)
    }
    is AcpSessionLifecycleCommand.ApplyPromptPreference -> command.reply.complete(null)
    is AcpSessionLifecycleCommand.RecordPromptStart ->
      command.reply.complete(AcpPromptStartRecordResult.Rejected)
    is AcpSessionLifecycleCommand.BeginPromptInput -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.DrainPromptInputCallbacks -> command.reply.complete(Unit)
    is AcpSessionLifecycleCommand.RespondApproval -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.RespondElicitation -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.RestartRuntimeForAiSourceChange -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.RetryLlmProxyAccess -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.Prepare -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.MaterializeRehydratedRuntime -> command.reply.complete(null)
    is AcpSessionLifecycleCommand.AuthenticationPromptPrepared ->
      command.foreground.deliveryReceipt?.complete(
        SessionPromptDeliveryReceipt.NotDispatched("session_owner_unavailable"),
      )
    is AcpSessionLifecycleCommand.InitialPromptPrepared -> command.preparation.abandonInitialPromptPreparation()
    is AcpSessionLifecycleCommand.UserPromptPrepared -> command.preparation.abandonUserPromptPreparation(
      reply = command.reply,
      reason = "session_owner_unavailable",
    )
    is AcpSessionLifecycleCommand.PromptStarted -> command.reply.complete(AcpPromptDispatchDecision.DoNotDispatch)
    is AcpSessionLifecycleCommand.PromptTransportReady ->
      command.reply.complete(AcpPromptTransportAdmission.TurnFinished)
    is AcpSessionLifecycleCommand.SteeringCompleted -> command.reply.complete(SessionFollowUpOutcome.Error)
    is AcpSessionLifecycleCommand.Stop -> command.reply.complete(false)
    is AcpSessionLifecycleCommand.CloseSurface,
    is AcpSessionLifecycleCommand.RuntimeFact -> error("The command has an earlier terminal branch")
    is AcpSessionLifecycleCommand.StopDeadline -> Unit
    is AcpSessionLifecycleCommand.RehydrateCompleted -> Unit
    is AcpSessionLifecycleCommand.RehydratePromptResumeCompleted -> Unit
    is AcpSessionLifecycleCommand.ImportSessionCompleted -> Unit
    is AcpSessionLifecycleCommand.AuthenticationCompleted -> Unit
    is AcpSessionLifecycleCommand.PeerAuthenticationCompleted -> Unit
    is AcpSessionLifecycleCommand.PromptCompleted -> Unit
    is AcpSessionLifecycleCommand.PromptCancellationCompleted -> Unit
    is AcpSessionLifecycleCommand.ProtocolNotification -> Unit
    is AcpSessionLifecycleCommand.ReconcileHint -> Unit
    is AcpSessionLifecycleCommand.BeginPromptInputCancellation -> Unit
    is AcpSessionLifecycleCommand.CancelPendingPromptInput -> Unit
    is AcpSessionLifecycleCommand.FinishPromptInputCallback -> Unit
    is AcpSessionLifecycleCommand.ExpirePendingPermissions -> Unit
    is AcpSessionLifecycleCommand.ExpirePendingElicitations -> Unit
    is AcpSessionLifecycleCommand.RequestCancellationCompleted -> Unit
    is AcpSessionLifecycleCommand.RuntimeResourcesClosed -> Unit
    is AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted -> Unit
    is AcpSessionLifecycleCommand.LlmProxyAccessChanged -> Unit
    is AcpSessionLifecycleCommand.CloseProtocolSession -> Unit
    is AcpSessionLifecycleCommand.RetentionReleased -> Unit
    is AcpSessionLifecycleCommand.ReleaseDrained -> Unit
  }
}

/**
 * Entry point for commands whose admission was not Accepted. It adds nothing beyond the shared
 * completion, so the Accepted precondition applies here too.
 */
internal fun completeRejectedAcpLifecycleCommand(
  command: AcpSessionLifecycleCommand,
  admission: AcpSessionAdmission,
) {
  completeAcpLifecycleCommandWithoutTransition(command, admission)
}

/**
 * Completes a command that was accepted before the owner shut down, treating it as rejected with
 * [AcpSessionAdmission.Closed].
 */
private fun completeAcceptedAcpLifecycleCommandOnShutdown(command: AcpSessionLifecycleCommand) {
  completeAcpLifecycleCommandWithoutTransition(command, AcpSessionAdmission.Closed)
}

/**
 * Logs why a work request was not started and completes any result future it carries. With
 * routine=true, user prompt, initial prompt and authentication rejections log at info instead of
 * warn. Rehydrate and peer authentication always log at info. Import is not logged; its imported
 * future gets a Failed result that carries the reason.
 */
fun rejectAcpWorkRequest(
  request: AcpWorkRequest,
  reason: String,
  routine: Boolean = false,
) {
  when (request) {
    is AcpWorkRequest.Rehydrate -> LOG.info("rehydrate not scheduled: $reason")
    is AcpWorkRequest.InitialPrompt -> LOG.logWorkRejection(routine, "initial prompt not started: $reason (messageId=${request.messageId})")
    is AcpWorkRequest.ImportSession -> request.imported.complete(
      AcpSessionImportResult.Failed("The ACP session import was rejected: $reason"),
    )
    is AcpWorkRequest.UserPrompt -> {
      LOG.logWorkRejection(routine, "sendPrompt rejected: $reason")
      // The caller's admission future resolves to not-admitted, so sendPrompt sees the rejection
      // instead of hanging.
      request.reply.complete(SessionPromptAdmissionResult(false))
    }
    is AcpWorkRequest.Authenticate -> LOG.logWorkRejection(
      routine,
      "authentication not started: $reason (authMethodId=${request.authMethodId})",
    )
    // PeerAuthentication is matched by equality rather than with is, so it is compared as a single
    // instance.
    AcpWorkRequest.PeerAuthentication -> LOG.info("peer authentication not started: $reason")
  }
}

/**
 * For example, routine=true with "sendPrompt rejected: owner shutdown" logs at info, while
 * routine=false logs the same text as a warning.
 */
private fun Logger.logWorkRejection(routine: Boolean, message: String) {
  if (routine) info(message) else warn(message)
}

// Renders the items as a comma-separated list, or null when there are none.
private fun <T> Collection<T>.joinTrajectoryList(render: (T) -> String): String? =
  if (isEmpty()) null else joinToString(", ", transform = render)
