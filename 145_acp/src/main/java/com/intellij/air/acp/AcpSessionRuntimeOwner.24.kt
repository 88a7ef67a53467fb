/*
 * Stop requests for an ACP session's turn become lifecycle Stop commands queued through
 * tryEnqueue, and the caller suspends on a CompletableDeferred until the handler reports whether a
 * turn was claimed. User stops try a fixed chain of strategies (paused prompt, live prompt,
 * preparing prompt, autonomous turn, orphaned turn), while steering stops act only on the turn
 * whose id matches. Protocol cancellation is built as a lazy coroutine that waits for a transport
 * permit, rechecks the session, gets an outbound CancelPrompt interaction approved through the
 * same queue, and then writes the notification. Its completion handler turns the recorded outcome
 * into an agent completion that applies the prompt transport result.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.events.SessionId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Every stop path reads the shared liveState and runtimeStore through this owner, and operationIds
 * supplies a fresh id for each queued command or cancellation job.
 */
internal class AcpSessionRuntimeOwner private constructor(
    private val ref: SessionRef,
    private val scope: CoroutineScope,
    private val runtimeStore: AcpSessionRuntimeStore,
    internal val operationIds: AcpOperationIdSource,
    internal val threadId: SessionId,
    private val liveState: AcpSessionLiveState,
) {
    /**
     * Returns false both when the Stop command is not admitted and when the handler finds no turn
     * to claim.
     */
    suspend fun cancelPrompt(originClient: SessionOriginClient?): Boolean {
        val accepted = requestStop(AcpStopRequester.User(originClient))
        if (accepted) {
            LOG.info("[$threadId] ACP prompt cancellation claimed the active turn")
        } else {
            LOG.warn("[$threadId] cannot cancel ACP prompt: no connected active turn")
        }
        return accepted
    }

    /**
     * The requester carries the turn id, so the handler stops only that turn and never whichever
     * turn happens to be active.
     */
    suspend fun stopTurnForSteering(turnId: String): Boolean {
        val accepted = requestStop(AcpStopRequester.SteeringRestart(turnId))
        LOG.info("[$threadId] ACP stop of turn $turnId for a steering message claimed=$accepted")
        return accepted
    }

    /**
     * When the command is not admitted, this returns false without awaiting, because nothing would
     * ever complete the deferred and the caller would hang.
     */
    private suspend fun requestStop(requester: AcpStopRequester): Boolean {
        val result = CompletableDeferred<Boolean>()
        val accepted = tryEnqueue(
            AcpSessionLifecycleCommand.Stop(
                operationIds.next(),
                result,
                requester,
            )
        )
        if (!accepted) {
            LOG.warn("[$threadId] ACP prompt cancellation was not admitted")
            return false
        }
        return result.await()
    }

    private suspend fun stopForUser(
        context: AcpOperationContext,
        operationId: Long,
        requester: AcpStopRequester.User,
    ): Boolean {
        // This is read before the permissions are cancelled, so the last term of the chain still
        // reflects prompts that existed on entry and a stop that only dismissed permissions counts
        // as accepted.
        val hadPermission = liveState.pendingPermissionInteractions().isNotEmpty()
        if (hadPermission) cancelPendingPermissions("Prompt turn cancelled")
        val cancellationSource = AgentTurnCancellationSource.USER_STOP
        // The || chain short-circuits: once a strategy returns true, the later ones never run. For
        // example, a stopped paused prompt means stopPrompt is skipped and no deadline budget is
        // started.
        return stopPausedPromptBeforeDispatch(context, cancellationSource) ||
            stopPrompt(
                context = context,
                operationId = operationId,
                budget = AcpDeadlineBudget.start(acpStopPromptBudget),
                source = cancellationSource,
                originClient = requester.originClient,
            )
            || stopPreparingPrompt(context, cancellationSource)
            || stopAutonomousTurn(context, cancellationSource)
            || stopOrphanedPromptTurn(context, requester)
            || hadPermission
    }

    /**
     * A paused or foreground prompt decides the outcome on its own. With foreground turn "t1" and
     * request "t2", the result is false and the preparing, autonomous and orphaned checks are
     * never tried.
     */
    private suspend fun stopTurnForSteering(
        context: AcpOperationContext,
        operationId: Long,
        requester: AcpStopRequester.SteeringRestart,
    ): Boolean {
        val turnId = requester.turnId
        val cancellationSource = AgentTurnCancellationSource.RUNTIME
        (liveState.pausedPrompt?.logicalTurnId ?: liveState.foregroundTurn?.logicalTurnId)
            ?.let { activePromptTurnId ->
                return activePromptTurnId == turnId &&
                    (
                        stopPausedPromptBeforeDispatch(context, cancellationSource) ||
                        stopPrompt(
                            context = context,
                            operationId = operationId,
                            budget = AcpDeadlineBudget.start(acpStopPromptBudget),
                            source = cancellationSource,
                        )
                    )
            }
        // This is reached only when there is neither a paused nor a foreground prompt.
        if (preparingPromptMessageId() == turnId) {
            return stopPreparingPrompt(context, cancellationSource)
        }
        if (openAutonomousTurn()?.logicalTurnId == turnId) {
            return stopAutonomousTurn(context, cancellationSource)
        }
        // As a last resort, the session projection must name this id as the active prompt turn
        // before an orphaned turn is stopped.
        if (getSessionProjection(ref).activePromptTurnId(threadId) != turnId) return false
        return stopOrphanedPromptTurn(context, requester)
    }

    /**
     * A UserPrompt whose recorded value is null yields null, so it can never match a steering turn
     * id.
     */
    private fun preparingPromptMessageId(): String? =
        preparingPrompt().let { preparing ->
            when (preparing) {
                is AcpWorkRequest.UserPrompt -> preparing.recorded?.messageId
                is AcpWorkRequest.InitialPrompt -> preparing.messageId
                null -> null
            }
        }

    /**
     * All four conditions must hold: the transport is READY, the session is connected, it is still
     * the current protocol session, and the runtime is still registered for this ref.
     */
    private fun canCancelOverProtocol(turn: AcpForegroundTurn): Boolean =
        turn.transportPhase == AcpPromptTransportPhase.READY &&
            turn.session.isConnected &&
            liveState.isCurrentProtocolSession(turn.session) &&
            runtimeStore.get(ref) != null

    /**
     * The permit is created already completed with Send, so the job goes straight to its
     * connectivity check without waiting out the permit deadline.
     */
    private fun startReleaseCancellation(turn: AcpForegroundTurn): Job {
        val cancelPermit = CompletableDeferred<AcpCancelTransportPermit>(
            AcpCancelTransportPermit.Send
        )
        return buildPromptCancellationJob(
            turnToken = turn.token,
            operationId = operationIds.next(),
            session = turn.session,
            cancelPermit = cancelPermit,
        ).also(Job::start)
    }

    /**
     * checkNotNull throws when there is no ready connection. Goodbye teardown yields false and
     * Detach yields true.
     */
    private fun releaseLeavesTurnToRun(): Boolean =
        when (checkNotNull(liveState.readyConnection).teardownPolicy) {
            AcpConnectionTeardownPolicy.Goodbye -> false
            AcpConnectionTeardownPolicy.Detach -> true
        }

    private fun buildPromptCancellationJob(
        turnToken: TurnToken,
        operationId: Long,
        session: AcpProtocolSession,
        cancelPermit: CompletableDeferred<AcpCancelTransportPermit>,
    ): Job {
        val turnId = turnToken.turnId
        // The generation and runtime are captured when the job is built, so a missing ready
        // connection or runtime throws here rather than inside the job.
        val protocolGeneration = checkNotNull(liveState.readyConnection?.snapshot).generation
        val runtime = checkNotNull(runtimeStore.get(ref))
        // Cancelled is the starting value and means the notification path ran to the end. Each
        // early return overwrites it, and the completion handler reads the final value.
        val skipReason = Ref.ObjectRef<AcpPromptCancellationOutcome>()
        skipReason.element = AcpPromptCancellationOutcome.Cancelled
        // Created lazily; the caller decides when the cancellation starts.
        val job = scope.launch(start = CoroutineStart.LAZY) {
                val cancellation = AcpCancelNotification(threadId, "Prompt turn cancelled")
                // The permit wait is bounded by ACP_PROMPT_CANCEL_DEADLINE_MS. A timeout or any
                // other failure records TransportNoLongerAvailable and ends the job.
                val transportPermit = runCatchingCancellationPreservation {
                    withTimeout(ACP_PROMPT_CANCEL_DEADLINE_MS) { cancelPermit.await() }
                }.getOrElse {
                    skipReason.element = AcpPromptCancellationOutcome.TransportNoLongerAvailable
                    return@launch
                }
                // A Skip permit records SupersededByGoodbye, so the notification is never written.
                if (transportPermit == AcpCancelTransportPermit.Skip) {
                    skipReason.element = AcpPromptCancellationOutcome.SupersededByGoodbye
                    return@launch
                }
                // Connectivity is checked again after the permit wait, because the session may
                // have disconnected or been replaced during that wait.
                val connected = withAcpPropagation {
                    session.isConnected && liveState.isCurrentProtocolSession(session)
                }
                if (!connected) {
                    skipReason.element = AcpPromptCancellationOutcome.TransportNoLongerAvailable
                    return@launch
                }
                // The interaction is recorded before the command is enqueued, so its messageId is
                // available for rejection. The coroutine stays suspended until the Outbound
                // command resumes it with the approval result.
                val writeApproved = suspendCancellableCoroutine { continuation ->
                    val request = AcpOutboundInteractionRequest.CancelPrompt(
                        threadId = threadId,
                        turnId = turnId,
                        notification = cancellation,
                        session = session,
                        protocolGeneration = protocolGeneration,
                        continuation = continuation,
                    )
                    val messageId = runtime.recordOutboundInteraction(
                        SessionOutboundInteraction.CancelPrompt(
                            turnId = turnId,
                            idempotencyKey = request.idempotencyKey,
                            threadId = threadId,
                        )
                    )
                    // If the job is cancelled while waiting for approval, the recorded interaction
                    // is rejected as CancellationObserved.
                    continuation.invokeOnCancellation {
                        runtime.rejectOutboundInteraction(
                            LiveSessionInteractionAnswer.CancellationObserved(
                                interactionId = request.idempotencyKey,
                                messageId = messageId,
                            )
                        )
                    }
                    // After admission, installCancellation ties the queued request to this job.
                    if (tryEnqueue(AcpSessionLifecycleCommand.Outbound(operationIds.next(), request))) {
                        request.installCancellation(continuation.context.job)
                    } else {
                        // The lifecycle queue refused the command, so the recorded interaction is
                        // rejected and the write is treated as not approved.
                        runtime.rejectOutboundInteraction(
                            LiveSessionInteractionAnswer.CancellationObserved(
                                interactionId = request.idempotencyKey,
                                messageId = messageId,
                            )
                        )
                        continuation.resume(false)
                    }
                }
                // A refused approval is recorded the same way as a lost transport.
                if (!writeApproved) {
                    skipReason.element = AcpPromptCancellationOutcome.TransportNoLongerAvailable
                    return@launch
                }
                runCatchingCancellationPreservation {
                    // NonCancellable keeps an approved write from being abandoned if the job is
                    // cancelled while writing.
                    withContext(NonCancellable) {
                        session.writeNotification(cancellation)
                    }
                }.onSuccess {
                    LOG.info("[$threadId] Prompt cancellation notification queued for owned turn $turnId")
                }.onFailure { failure ->
                    val level = if (failure is CancellationException) Level.INFO else Level.WARN
                    AgentDiagnosticLog.emit(
                        level,
                        "[$threadId] Protocol transport refused or failed to queue prompt cancellation: " +
                            failure.javaClass.simpleName,
                    )
                }
            }
        // The handler launches a separate coroutine on scope, so the completion is submitted after
        // the job has ended, whatever its cause.
        job.invokeOnCompletion {
            scope.launch {
                // A null cause gives no failure. A CancellationException counts as a failure only
                // when release cancellation was requested or the launched coroutine is no longer
                // active. Any other exception always counts.
                val failure = it?.takeIf { cause ->
                    cause !is CancellationException ||
                        liveState.releaseCancellationRequested ||
                        !isActive
                }
                val error = failure?.let {
                    VortnakAgentRuntimeException(
                        category = AgentRuntimeErrorCategory.ProtocolTransport,
                        name = "acp.session.prompt-cancellation",
                        message = "Prompt cancellation protocol notification failed: ${it.message ?: it::class.java.name}",
                        cause = it,
                    )
                }
                // When there is a failure, Failed takes precedence over whatever skip reason was
                // recorded.
                submitAgentCompletion(
                    request = AgentCompletionRequest(
                        key = PromptCancellationCompletionKey(
                            threadId = threadId,
                            turnId = turnToken.turnId,
                            operationId = operationId,
                        ),
                        result = failure?.let(AgentOperationResult<Unit>::Failed)
                            ?: skipReason.element?.let(
                                AgentOperationResult<Unit>::Cancelled
                            ) ?: AgentOperationResult.Success(Unit),
                        inlineContinuation = AgentInlineCompletionContinuation.Private(
                            AgentInlineCompletionGroup.Cancellation
                        ),
                        apply = {
                            scope.launch(topology = AgentCoroutineTopology.STRUCTURED) {
                                // recorded is true if cancellation was requested before the
                                // connection or the notification path finished cleanly.
                                // completeCurrentRequest is true on failure or a lost transport,
                                // but not for SupersededByGoodbye.
                                applyPromptTransportCompletion(
                                    turnToken = turnToken,
                                    operationId = operationId,
                                    outcome = when {
                                        // For example, a Skip permit leaves SupersededByGoodbye,
                                        // which maps to NotStarted with that reason's message.
                                        failure != null ->
                                            SessionPromptCancellationTransportOutcome.Failed
                                        skipReason.element == AcpPromptCancellationOutcome.Cancelled ->
                                            SessionPromptCancellationTransportOutcome.Succeeded
                                        else ->
                                            SessionPromptCancellationTransportOutcome.NotStarted(
                                                skipReason.element!!.toMessage()
                                            )
                                    },
                                    recorded = liveState.cancellationRequestedBeforeConnection ||
                                        (
                                            skipReason.element ==
                                                AcpPromptCancellationOutcome.Cancelled &&
                                                failure == null
                                            ),
                                    failure = error,
                                    completeCurrentRequest = failure != null ||
                                        skipReason.element ==
                                        AcpPromptCancellationOutcome.TransportNoLongerAvailable,
                                )
                            }
                        }
                    ),
                    ownerOperationId = operationId,
                ) { AgentOperationSubmission.Result(AgentOperationResult.Success(Unit)) }
            }
        }
        // The job is returned unstarted, so the caller must start it, as startReleaseCancellation
        // does.
        return job
    }
}

/**
 * Data class equality covers all three fields, so two cancellations of the same turn with
 * different operation ids produce distinct keys.
 */
private data class PromptCancellationCompletionKey(
    override val threadId: SessionId,
    val turnId: String,
    val operationId: Long,
) : SessionScopedAgentCompletionKey
