/*
 * Settles lifecycle commands that the ACP session owner did not admit, and refuses work requests
 * it will not run. Each refused command gets a closed, stale, false or cancelled answer so that
 * its waiting caller resumes, and no session state changes. The file also maps a session
 * projection's turn-file-changes report to per-file diffs, and turns a line-count command into a
 * runtime event draft. The module-level durations set how long stops, releases, inactivity notices
 * and background follow-ups wait; they are plain variables, so whatever value was last assigned is
 * the one in use.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationResult
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptAdmissionKind
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.runtime.service.AgentTurnFileDiffs
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.shared.session.core.SessionTurnFileChangesMatcher
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionTurnFileChangesEventCodec
import com.intellij.air.shared.session.events.SessionTurnFileLineStatsCounted
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

private val LOG = logger<AcpSessionRuntimeOwner>()

/**
 * Event types that report session or turn lifecycle: creation, start, waiting, the terminal
 * outcomes, archive changes, runtime binding and turn end.
 */
private val LIFECYCLE_EVENT_TYPES = setOf(
    SessionEventType.SessionCreated,
    SessionEventType.SessionStarted,
    SessionEventType.SessionWaiting,
    SessionEventType.SessionCompleted,
    SessionEventType.SessionFailed,
    SessionEventType.SessionDisconnected,
    SessionEventType.SessionCancelled,
    SessionEventType.SessionArchived,
    SessionEventType.SessionUnarchived,
    SessionEventType.SessionArchiveStateChanged,
    SessionEventType.RuntimeSessionBound,
    SessionEventType.TurnEnded,
)

/**
 * Time budget a stop waits on the running prompt.
 */
internal var acpStopPromptBudget: Duration = 5.seconds

/**
 * Grace given to local ACP resources to close after the owner is released.
 */
internal var acpReleaseCancelGrace: Duration = 250.milliseconds

/**
 * How long an ACP turn may run with no output before the session is surfaced
 * as needing attention, and the cadence of that scan.
 */
internal var acpAgentInactivityNotice: Duration = 1.hours

/**
 * Like the other duration vars, this is mutable module-wide, so any code in the module can
 * reassign it and every later reader sees the new value.
 */
internal var acpAgentInactivityPollInterval: Duration = 5.minutes

/**
 * Window in which a background task's follow-up is held for the continuation
 * that resumes the session.
 */
internal val ACP_BACKGROUND_WORK_FOLLOW_UP_WINDOW: Duration = 60.seconds

private const val EXHAUSTED_RECONNECT_REASON = "Could not reconnect to the cloud session"

/**
 * Settles a command the owner did not accept: its reply gets the closed or
 * rejected value, and no state transition happens.
 */
private fun completeAcpLifecycleCommandWithoutTransition(
    command: AcpSessionLifecycleCommand,
    admission: AcpSessionAdmission,
    repairGuard: (() -> Unit) -> Unit = { repair -> repair() },
) {
    // Accepted commands must go through the owner's transition path; calling this with Accepted
    // throws IllegalStateException from check.
    check(admission != AcpSessionAdmission.Accepted)
    // CloseSurface finishes both its completion and its done signal, then returns so that the
    // exhaustive when below never reaches its branch.
    if (command is AcpSessionLifecycleCommand.CloseSurface) {
        command.completion.complete(Unit)
        command.done.complete(Unit)
        return
    }
    // A rejected runtime fact fails its done signal instead of completing it. The message names
    // the fact's class and the admission, so a caller awaiting done sees why the fact was refused.
    // If done is null, nothing is signalled.
    if (command is AcpSessionLifecycleCommand.RuntimeFact) {
        val failure = IllegalStateException(
            "ACP session owner rejected ${command.fact.javaClass.simpleName}: $admission",
        )
        command.done?.completeExceptionally(failure)
        return
    }
    // Every remaining command with a done signal has it completed normally before its own reply is
    // answered.
    command.done?.complete(Unit)
    // Every command subtype has its own branch, so a new command type will not compile until it is
    // given a refusal answer here. The first branch can only be reached if the early returns above
    // are removed.
    when (command) {
        is AcpSessionLifecycleCommand.CloseSurface,
        is AcpSessionLifecycleCommand.RuntimeFact,
        -> error("The command has an earlier terminal branch")
        is AcpSessionLifecycleCommand.Stop -> command.reply.complete(false)
        is AcpSessionLifecycleCommand.Prepare -> command.reply.complete(false)
        is AcpSessionLifecycleCommand.MaterializeRuntime -> command.reply.complete(null)
        is AcpSessionLifecycleCommand.AdmitWork -> rejectAcpWorkRequest(
            command.request,
            "owner shutdown",
            routine = true,
        )
        is AcpSessionLifecycleCommand.UserPromptPrepared ->
            abandonUserPromptPreparation(
                command.preparation,
                command.reply,
                "session_owner_unavailable",
            )
        is AcpSessionLifecycleCommand.InitialPromptPrepared ->
            abandonInitialPromptPreparation(command.preparation, repairGuard)
        is AcpSessionLifecycleCommand.AuthenticationPromptPrepared ->
            command.foreground.deliveryReceipt?.complete(
                SessionPromptDeliveryReceipt.NotDispatched("session_owner_unavailable"),
            )
        is AcpSessionLifecycleCommand.ReopenClosedSurface -> command.reply.complete(false)
        is AcpSessionLifecycleCommand.PromptStarted ->
            command.reply.complete(AcpPromptDispatchDecision.DoNotDispatch)
        is AcpSessionLifecycleCommand.PromptTransportReady ->
            command.reply.complete(AcpPromptTransportAdmission.TurnFinished)
        is AcpSessionLifecycleCommand.RecordPromptStart ->
            command.reply.complete(AcpPromptStartRecordResult.Rejected)
        is AcpSessionLifecycleCommand.ApplyPromptPreference -> command.reply.complete(null)
        is AcpSessionLifecycleCommand.BeginPermissionCallback -> {
            // The pending permission is answered Cancelled first, so the side waiting on the
            // agent's request resumes. The false reply then tells the caller that the callback was
            // never begun.
            command.pending.response.complete(AcpPermissionDecision.Cancelled)
            command.reply.complete(false)
        }
        is AcpSessionLifecycleCommand.BeginV2PermissionCallback -> {
            // Same settling order as the v1 permission callback: cancel the pending response, then
            // report that the callback did not begin.
            command.pending.response.complete(AcpPermissionDecision.Cancelled)
            command.reply.complete(false)
        }
        is AcpSessionLifecycleCommand.BeginElicitationCallback -> {
            // Elicitations use their own result type, but the same order holds: Cancelled to the
            // pending request, then false to the caller.
            command.pending.response.complete(AcpElicitationResult.Cancelled)
            command.reply.complete(false)
        }
        is AcpSessionLifecycleCommand.BeginPromptInput -> command.reply.complete(false)
        is AcpSessionLifecycleCommand.AwaitSessionUpdate ->
            command.reply.complete(AcpSessionUpdateWaitResult.Closed)
        is AcpSessionLifecycleCommand.CheckTerminalAuthentication -> Unit
        is AcpSessionLifecycleCommand.CancelAuthenticationAttempt -> Unit
        is AcpSessionLifecycleCommand.AdmitAuthenticationOutcome ->
            command.reply.complete(AcpAuthenticationCompletionAdmission.StaleOrCancelled)
        is AcpSessionLifecycleCommand.RecordAuthenticationDispatch ->
            command.reply.complete(false)
        is AcpSessionLifecycleCommand.ReadPendingAuthentication ->
            command.reply.complete(null)
        is AcpSessionLifecycleCommand.ConsumePendingAuthentication ->
            command.reply.complete(null)
        is AcpSessionLifecycleCommand.RetryLlmProxyAccess -> command.reply.complete(false)
        is AcpSessionLifecycleCommand.BeginAuthenticationElicitations ->
            command.reply.complete(false)
        is AcpSessionLifecycleCommand.DrainPromptInputCallbacks -> command.reply.complete(Unit)
        is AcpSessionLifecycleCommand.BeginV2Foreground -> command.reply.complete(null)
        is AcpSessionLifecycleCommand.AssertConfigOption ->
            command.reply.complete(AcpConfigOptionAssertionResult.Closed)
        is AcpSessionLifecycleCommand.ReadSessionUpdateRevision ->
            command.reply.complete(AcpSessionUpdateRevisionResult.Closed)
        is AcpSessionLifecycleCommand.SetReasoningCatalogRefresh ->
            command.reply.complete(AcpReasoningCatalogUpdateResult.Closed)
        is AcpSessionLifecycleCommand.TakeReasoningCatalogRefresh ->
            command.reply.complete(AcpReasoningCatalogTakeResult.Closed)
        is AcpSessionLifecycleCommand.ReadTurnCost ->
            command.reply.complete(AgentTurnCost.UNAVAILABLE)
        is AcpSessionLifecycleCommand.RespondApproval ->
            command.reply.complete(false)
        is AcpSessionLifecycleCommand.RespondElicitation ->
            command.reply.complete(false)
        is AcpSessionLifecycleCommand.RestartRuntimeForAiSourceChange ->
            command.reply.complete(false)
        is AcpSessionLifecycleCommand.RestartRuntimeWhenIdle ->
            command.reply.complete(false)
        is AcpSessionLifecycleCommand.DispatchSteering ->
            command.reply.complete(false)
        is AcpSessionLifecycleCommand.BeginConnection ->
            command.reply.complete(AcpConnectionPermit.Rejected)
        is AcpSessionLifecycleCommand.AssociateConnectionIdentity ->
            command.reply.complete(AcpConnectionIdentityAssociationResult.Stale)
        is AcpSessionLifecycleCommand.BindConnection ->
            command.reply.complete(AcpConnectionBindingResult.Stale)
        is AcpSessionLifecycleCommand.ConnectionPhaseChanged ->
            command.reply.complete(Unit)
        is AcpSessionLifecycleCommand.SteeringCompleted ->
            command.reply.complete(SessionFollowUpOutcome.Error)
        is AcpSessionLifecycleCommand.AdmitFollowUp ->
            command.reply.complete(SessionFollowUpOutcome.Unsupported)
        is AcpSessionLifecycleCommand.ConnectionCompleted ->
            command.reply.complete(AcpConnectionTransfer.Rejected)
        // Commands without a reply of their own are dropped.
        is AcpSessionLifecycleCommand.ReconcileHint,
        is AcpSessionLifecycleCommand.RetentionReleased,
        -> Unit
        is AcpSessionLifecycleCommand.ReleaseDrained -> Unit
        is AcpSessionLifecycleCommand.RuntimeResourcesClosed -> Unit
        is AcpSessionLifecycleCommand.RuntimeReleaseCommitCompleted -> Unit
        is AcpSessionLifecycleCommand.RehydrateCompleted -> Unit
        is AcpSessionLifecycleCommand.RehydratePromptResumeCompleted -> Unit
        is AcpSessionLifecycleCommand.AuthenticationCompleted -> Unit
        is AcpSessionLifecycleCommand.PeerAuthenticationCompleted -> Unit
        is AcpSessionLifecycleCommand.StartupSlow,
        is AcpSessionLifecycleCommand.ProxyConfigurationReady,
        -> Unit
        is AcpSessionLifecycleCommand.StopDeadline -> Unit
        is AcpSessionLifecycleCommand.AutonomousTurnStopDeadline -> Unit
        is AcpSessionLifecycleCommand.PromptCancellationCompleted -> Unit
        is AcpSessionLifecycleCommand.ReconnectDue -> Unit
        is AcpSessionLifecycleCommand.ReconnectAttemptCompleted -> Unit
        is AcpSessionLifecycleCommand.PromptCompleted -> Unit
        is AcpSessionLifecycleCommand.ProtocolNotification -> Unit
        is AcpSessionLifecycleCommand.V2ProtocolNotification -> Unit
        is AcpSessionLifecycleCommand.EndV2Foreground -> Unit
        is AcpSessionLifecycleCommand.BeginPromptInputCancellation -> Unit
        is AcpSessionLifecycleCommand.CancelPendingPromptInput -> Unit
        is AcpSessionLifecycleCommand.FinishPromptInputCallback -> Unit
        is AcpSessionLifecycleCommand.ExpirePendingPermissions -> Unit
        is AcpSessionLifecycleCommand.ExpirePendingElicitations -> Unit
        is AcpSessionLifecycleCommand.FinishAuthenticationElicitations -> Unit
        is AcpSessionLifecycleCommand.InactivityTick -> Unit
        is AcpSessionLifecycleCommand.TurnFileLinesCounted -> Unit
        is AcpSessionLifecycleCommand.RepairOrphanedTurn -> Unit
        is AcpSessionLifecycleCommand.CompleteV2Elicitation -> Unit
        is AcpSessionLifecycleCommand.LlmProxyAccessChanged -> Unit
        // Matched without is, by equality, because this command is a singleton object rather than
        // a class.
        AcpSessionLifecycleCommand.AgentAuthStatusChanged -> Unit
    }
}

/**
 * Entry point for refused commands; it keeps the default repair guard, so an abandoned
 * initial-prompt preparation runs its repair at once.
 */
internal fun completeRejectedAcpLifecycleCommand(
    command: AcpSessionLifecycleCommand,
    admission: AcpSessionAdmission,
) {
    completeAcpLifecycleCommandWithoutTransition(command, admission)
}

/**
 * Refuses a work request, logging the reason and answering a user prompt's reply
 * with a non-admitted result.
 */
internal fun rejectAcpWorkRequest(
    request: AcpWorkRequest,
    reason: String,
    routine: Boolean = false,
    kind: SessionPromptAdmissionKind = SessionPromptAdmissionKind.Admitted,
) {
    // Only a user prompt carries a reply, answered with a not-admitted result whose kind defaults
    // to Admitted unless the caller passes another kind. The other requests are only logged.
    // Rehydrate, reconnect and peer-authentication refusals are always logged at info, whatever
    // routine says.
    when (request) {
        is AcpWorkRequest.UserPrompt -> {
            logWorkRejection(LOG, routine, "sendPrompt rejected: $reason")
            request.reply.complete(
                SessionPromptAdmissionResult(false, admission = kind),
            )
        }
        is AcpWorkRequest.InitialPrompt -> {
            logWorkRejection(
                LOG,
                routine,
                "initial prompt not started: $reason (messageId=${request.messageId})",
            )
        }
        is AcpWorkRequest.Rehydrate ->
            LOG.info("rehydrate not scheduled: $reason")
        is AcpWorkRequest.Reconnect ->
            LOG.info("reconnect not scheduled: $reason")
        is AcpWorkRequest.Authenticate ->
            logWorkRejection(
                LOG,
                routine,
                "authentication not started: $reason " +
                    "(authMethodId=${request.authMethodId})",
            )
        // Matched by equality, since peer authentication is a singleton object.
        AcpWorkRequest.PeerAuthentication ->
            LOG.info("peer authentication not started: $reason")
    }
}

/**
 * Routine rejections are logged as info, the others as warnings.
 */
private fun logWorkRejection(
    logger: Logger,
    routine: Boolean,
    message: String,
) {
    if (routine) logger.info(message) else logger.warn(message)
}

/**
 * Returns null for an empty collection instead of an empty string. Otherwise it joins the rendered
 * items with a comma and a space, so two items rendered as "a" and "b" give "a, b".
 */
private fun <T> Collection<T>.joinTrajectoryList(render: (T) -> String): String? =
    if (isEmpty()) null else joinToString(separator = ", ", transform = render)

/**
 * Per-file diffs of the turn-file-changes report with [reportId], matched
 * positionally against the report's entries in the projection. Null when the
 * report is not in the transcript.
 */
internal fun SessionProjection.turnFileDiffs(reportId: String): List<AgentTurnFileDiffs?>? {
    // Report entries are keyed by a prefixed id; reportId "r1" is looked up as
    // "turn-file-changes:r1".
    val targetId = "turn-file-changes:$reportId"
    // indexOfLast means that when several transcript entries share the id, the latest one is
    // matched.
    val reportIndex = transcript.indexOfLast { it is SessionTurnFileChanges && it.id == targetId }
    if (reportIndex < 0) return null
    // The result keeps the matcher's order and length, one slot per file change. A null change
    // stays null, a change that creates the file maps to Created, and an edit maps to Edited with
    // its patches. An edit whose patches are null also becomes null, so callers must treat a null
    // slot as having no diff available.
    return SessionTurnFileChangesMatcher
        .matchAt(projection = this, reportIndex = reportIndex)
        .fileChanges
        .map { change ->
            when {
                change == null -> null
                change.createsFile -> AgentTurnFileDiffs.Created
                else -> change.editPatches?.let(AgentTurnFileDiffs::Edited)
            }
        }
}

/**
 * Wraps the counted line stats in a draft attributed to the runtime, with the event type taken
 * from the body so that type and payload always agree.
 */
private fun turnFileLineStatsDraft(command: AcpSessionLifecycleCommand.TurnFileLinesCounted): SessionEventDraft {
    // When the command carries no turn end, both fallback fields are null. An empty set of rebuilt
    // start paths is passed as null rather than as an empty collection.
    val body = SessionTurnFileLineStatsCounted(
        reportId = command.reportId,
        stats = command.lineStats,
        fallbackAgentTurnLabelId = command.turnEnd?.labelId,
        fallbackTurnEndedAt = command.turnEnd?.timestamp,
        rebuiltStartPaths = command.rebuiltStartPaths.takeIf { it.isNotEmpty() },
    )
    // The payload is encoded by the turn-file-changes codec, so whatever decodes these events must
    // use that same codec.
    return SessionEventDraft(
        source = EventSource.Runtime,
        type = body.type,
        payload = SessionTurnFileChangesEventCodec.encode(body),
    )
}
