/*
 * Runs steering follow-ups, connection-failure handling and runtime-fact rewriting for one ACP
 * session, all against the shared liveState. A steering request is built as a lazily started
 * coroutine and admitted onto the live foreground turn. Its result comes back through tryEnqueue
 * as a SteeringCompleted command, and completing that command starts the next queued operation. A
 * failed connection generation is detached, the interrupted or autonomous turn is settled or
 * paused, and the code then picks a runtime restart or a background reconnect. Some replies are
 * held in repliesAfterReport so they complete only after the current report is written.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val scope: CoroutineScope,
    private val promptTurnExecutor: AcpSessionForegroundExecutor,
    private val runtimeResources: AcpSessionRuntimeResources,
    private val threadId: SessionId,
    private val liveState: AcpSessionLiveState,
    private val eventWriter: AcpSessionEventWriter,
) {
    /**
     * Set to true by detachFailedConnection each time a connection failure is detached.
     */
    private var lastConnectionLost = false

    /**
     * Cleared when a failure result arrives for this same connection generation.
     */
    private var abandonedAttemptGeneration: ConnectionGeneration? = null

    /** Replies that are completed only after the current report has been written. */
    private val repliesAfterReport = ArrayList<() -> Unit>()

    /** Steering is admitted only onto the live foreground turn of a connection that supports it. */
    private fun admitSteering(command: AcpSessionLifecycleCommand.AdmitFollowUp, context: AcpOperationContext) {
        // The snapshot is read once so that every check below sees the same turn, session and
        // connection.
        val turn = liveState.foregroundTurn
        val session = liveState.protocolSession
        val ready = liveState.readyConnection
        val snapshot = ready?.snapshot
        // The protocol session must be the very instance the turn runs on (identity, not
        // equality), so steering never targets a turn left over from an earlier session.
        if (!liveState.runtimeReleaseInProgress && turn != null && session === turn.session &&
            snapshot?.steeringSupported == true && !hasBlockingUserInput()
        ) {
            val steeringContext = context.copy(turnId = turn.id, logicalTurnId = turn.logicalTurnId)
            // The job's body needs the operation, and the operation needs the job. Starting the
            // job lazily ensures operation is assigned before the body can read it.
            lateinit var operation: AcpSteeringOperation
            val job = scope.launch(start = CoroutineStart.LAZY) {
                val outcome = promptTurnExecutor.executeSteering(operation, command.authorizer)
                val completion = AcpSessionLifecycleCommand.SteeringCompleted(
                    turn.token,
                    command.operationId,
                    session,
                    outcome,
                    command.reply,
                )
                // When the completion cannot be enqueued, the caller still gets an answer: the
                // outcome is mapped and replied here directly.
                if (!tryEnqueue(completion)) {
                    command.reply.complete(outcome.toFollowUpOutcome())
                }
            }
            operation = AcpSteeringOperation(
                ready!!.runtime,
                session,
                snapshot.steeringSupported,
                turn.token,
                steeringContext,
                eventWriter,
                command.request,
                command.operationId,
                command.reply,
                job,
            )
            // START runs the job now. QUEUED leaves it unstarted until completeSteering hands it
            // back as the next operation. REJECTED cancels the never-started job and replies
            // Unsupported.
            when (liveState.admitSteering(operation)) {
                AcpSteeringAdmission.START -> {
                    job.start()
                }

                AcpSteeringAdmission.QUEUED -> Unit

                AcpSteeringAdmission.REJECTED -> {
                    job.cancel()
                    command.reply.complete(SessionFollowUpOutcome.Unsupported)
                }
            }
            return
        }
        command.reply.complete(SessionFollowUpOutcome.Unsupported)
    }

    private fun completeSteering(command: AcpSessionLifecycleCommand.SteeringCompleted) {
        // MethodNotFound switches steering off only for the current protocol session. On a stale
        // session it falls through and is simply replied as Unsupported.
        if (command.outcome == AcpSteeringChildOutcome.MethodNotFound &&
            liveState.isCurrentProtocolSession(command.expectedSession)
        ) {
            turnSteeringOff(command)
            return
        }
        val completion = liveState.completeSteering(command.token, command.steeringOperationId, command.expectedSession)
        command.reply.complete(command.outcome.toFollowUpOutcome())
        // Starting the next queued operation only after this one completes keeps at most one
        // steering job running per turn.
        completion?.next?.job?.start()
    }

    /** The agent does not know the steering method: steering is switched off and every queued request is refused. */
    private fun turnSteeringOff(command: AcpSessionLifecycleCommand.SteeringCompleted) {
        // The queue is drained before the current operation is completed, and the returned next
        // operation is ignored, so no queued request is started after the agent refused the
        // method.
        val queued = liveState.takeQueuedSteering()
        liveState.completeSteering(command.token, command.steeringOperationId, command.expectedSession)
        liveState.updateConnectionSnapshot { it.copy(steeringSupported = false) }
        // These replies are deferred rather than completed here, so callers see Unsupported only
        // once the current report is written.
        repliesAfterReport.add { command.reply.complete(SessionFollowUpOutcome.Unsupported) }
        for (operation in queued) {
            operation.job.cancel()
            repliesAfterReport.add { operation.reply.complete(SessionFollowUpOutcome.Unsupported) }
        }
    }

    /**
     * Every queued steering request is cancelled before dispatch and answered with
     * TurnFinishedBeforeDispatch right away.
     */
    private fun settleQueuedSteering() {
        liveState.takeQueuedSteering().forEach { operation ->
            operation.job.cancel()
            operation.reply.complete(SessionFollowUpOutcome.TurnFinishedBeforeDispatch)
        }
    }

    /**
     * For example, a Completed outcome returns its own result, DispatchNotAuthorized becomes
     * Unsupported, and Failed or Cancelled becomes Error.
     */
    private fun AcpSteeringChildOutcome.toFollowUpOutcome(): SessionFollowUpOutcome =
        when (this) {
            is AcpSteeringChildOutcome.Completed -> result

            AcpSteeringChildOutcome.DispatchNotAuthorized,
            AcpSteeringChildOutcome.MethodNotFound,
                -> SessionFollowUpOutcome.Unsupported

            AcpSteeringChildOutcome.Cancelled,
            is AcpSteeringChildOutcome.Failed,
                -> SessionFollowUpOutcome.Error
        }

    private fun normalizeConnectionFailure(fact: AcpSessionRuntimeFact): AcpSessionRuntimeFact {
        // A failure whose cause shows no failure row is kept as it is only when the prompt turn is
        // over and no autonomous turn is open. Otherwise it is rebuilt with just the cause's
        // message.
        if (fact is AcpSessionRuntimeFact.ConnectionFailed && !fact.cause.showsFailureRow) {
            if (liveState.promptTurnIsOver && openAutonomousTurn() == null) {
                return fact
            }
            return AcpSessionRuntimeFact.ConnectionFailed(fact.cause.message)
        }
        return fact
    }

    private fun normalizePromptCompletionFact(fact: AcpSessionRuntimeFact): AcpSessionRuntimeFact {
        if (fact is AcpSessionRuntimeFact.PromptFinished && fact.outcome == WorkingGroupOutcome.Stopped) {
            // While the prompt is Stopping, a plain Stopped outcome is replaced by what the turn's
            // cancellation ledger records. In any other prompt state the fact passes through
            // unchanged.
            val stopping = liveState.prompt as? AcpPromptActivityState.Stopping ?: return fact
            return AcpSessionRuntimeFact.PromptFinished(stopping.turn.cancellationLedger.stopOutcome())
        }
        return fact
    }

    /** A prompt failure that arrives before the death report of its dropped connection is treated as that death. */
    private fun connectionLossOfPromptFailure(
        fact: AcpSessionRuntimeFact,
        context: AcpOperationContext,
    ): AcpSessionRuntimeFact {
        if (fact is AcpSessionRuntimeFact.PromptFailureDetected && fact.type == SessionEventType.SessionDisconnected) {
            // A refusal before dispatch, or a failure from a context that is not the current
            // prompt's, is not treated as a connection death.
            if (!fact.refusedBeforeDispatch && isCurrentPromptContext(context)) {
                // A conversion happens only if the prompt can pause for connection loss and the
                // failed generation is still the ready connection with a reconnect policy enabled.
                if (isPausableForConnectionLoss(liveState.prompt) && reconnectPolicyOfFailedConnection(context) != null) {
                    val disconnected = SessionLifecycleEventCodec.decodeDisconnected(SessionEventPayload.fromJson(fact.payload))
                    // A disconnect that carries authentication data keeps its prompt-failure path.
                    if (disconnected.authentication != null) {
                        return fact
                    }
                    LOG.info(
                        "[$threadId] the prompt failure of turnId=${context.turnId?.value}" +
                            " comes before the death report of its dropped connection, so it takes the way of the death"
                    )
                    // If the decoded payload has no message, this fixed text becomes the
                    // connection failure's message.
                    val message = disconnected.message ?: "the prompt failed on a dropped connection"
                    return AcpSessionRuntimeFact.ConnectionFailed(message)
                }
                return fact
            }
            return fact
        }
        return fact
    }

    private fun watchAcceptedWire(attempt: AcpConnectionAttempt, result: AcpConnectionResult) {
        // A wire is watched here only when the target says the owner watches it.
        if (!attempt.request.target.ownerWatchesWire) {
            return
        }
        // A Ready result watches its session and a PendingClient watches its pending client. Any
        // other result starts no watch.
        val wire: AcpWatchableWire = when (result) {
            is AcpConnectionResult.Ready -> result.session
            is AcpConnectionResult.PendingClient -> result.pendingClient
            else -> return
        }
        val generation = attempt.generation
        val runtimeGeneration = attempt.runtime.runtimeGeneration
        // The watch is created lazily and handed to liveState before it starts, so liveState holds
        // it before awaitClosed can return and enqueue the failure. The command carries both
        // generations captured when the watch began.
        val watch = scope.launch(start = CoroutineStart.LAZY) {
            val cause = wire.awaitClosed()
            tryEnqueue(AcpSessionLifecycleCommand.ConnectionWatchFailed(runtimeGeneration, generation, wireClosedMessage(cause)))
        }
        liveState.holdConnectionWatch(generation, watch)
        watch.start()
    }

    /**
     * For example, a null cause gives "the remote transport closed", and a cause with message
     * "reset" gives "the remote transport failed: reset".
     */
    private fun wireClosedMessage(cause: Throwable?): String =
        if (cause == null) "the remote transport closed" else "the remote transport failed: ${cause.message}"

    /**
     * A failure from an older generation than the ready connection yields null, and so no
     * reconnect.
     */
    private fun reconnectPolicyOfFailedConnection(context: AcpOperationContext): AcpBackgroundReconnectPolicy.Enabled? =
        liveState.readyConnection
            ?.takeIf { it.snapshot.generation == context.connectionGeneration }
            ?.let { connection -> reconnectPolicyFor(connection.target) }

    private fun completeStoppedPrompt(stopping: AcpPromptActivityState.Stopping, context: AcpOperationContext) {
        // The turn ids come from the stopping turn, so the finish fact is committed against that
        // turn rather than the caller's context.
        val turnContext = context.copy(turnId = stopping.turn.id, logicalTurnId = stopping.turn.logicalTurnId)
        commitRuntimeFact(
            turnContext,
            AcpSessionRuntimeFact.PromptFinished(stopping.turn.cancellationLedger.stopOutcome()),
        )
    }

    /**
     * Only the active work of subtype T with the same token is finished. For a matching token,
     * checkNotNull requires finishWork to return a value. Any other completion is logged as stale
     * and returns false.
     */
    private inline fun <reified T : AcpWorkOperationState.Active> completeWorkOperation(
        token: AcpWorkToken,
        operationName: String,
    ): Boolean {
        val active = liveState.activeWork
        if (active is T && active.token == token) {
            checkNotNull(liveState.finishWork(token))
            return true
        }
        LOG.info("[$threadId] ignored stale ACP $operationName completion: token=${token.value}")
        return false
    }

    private fun isProtocolConnected(): Boolean =
        liveState.readyConnection != null

    private fun handleConnectionFailureResult(
        context: AcpOperationContext,
        result: AcpConnectionFailureResult,
        reconnectPolicy: AcpBackgroundReconnectPolicy.Enabled?,
        keepsParkForRestart: Boolean,
    ): Boolean {
        // The autonomous turn is captured before detaching, because detaching changes the live
        // state it is read from.
        val droppedTurn = openAutonomousTurn()
        val failed = detachFailedConnection(context, result)
        // Returns whether runtime facts changed. When the park is kept for a restart, a change
        // counts only if something was detached.
        var runtimeFactsChanged = when {
            keepsParkForRestart -> failed != null

            failed != null -> {
                settleOrPauseInterruptedTurn(context, reconnectPolicy)
                true
            }

            else -> releaseParkWithoutClient(context)
        }
        if (droppedTurn != null) {
            // endDroppedAutonomousTurn is called first so it always runs. Writing the flag first
            // would short-circuit and skip it.
            runtimeFactsChanged = endDroppedAutonomousTurn(context, droppedTurn, reconnectPolicy == null) ||
                runtimeFactsChanged
        }
        val restarted = chooseNextStepAfterFailure(context, result, failed, reconnectPolicy)
        // If the restart did not start, the prompt parked for it would never be sent, so it is
        // released as undelivered.
        if (keepsParkForRestart && !restarted) {
            val parked = liveState.clearPendingAuthPrompt()
            if (parked != null) {
                LOG.warn("[$threadId] the restart for a connection failure did not start; the parked prompt is released")
                releaseParkedPromptAsUndelivered(parked, "runtime_restart_refused", context)
                runtimeFactsChanged = true
            }
        }
        return runtimeFactsChanged
    }

    /**
     * The parked prompt is kept only when the cause restarts the runtime, a prompt awaits
     * authentication and the runtime can restart.
     */
    private fun restartKeepsParkedPrompt(cause: AcpDisconnectCause): Boolean =
        cause.restartsRuntime && liveState.authenticationPrompt != null && canRestartRuntime()

    /** Detaches whatever the failed connection generation still holds; a connection owned by a release stays attached. */
    private fun detachFailedConnection(
        context: AcpOperationContext,
        result: AcpConnectionFailureResult,
    ): FailedConnection? {
        lastConnectionLost = true
        // A pending idle restart is dropped, since the failure handling below makes its own
        // restart or reconnect decision.
        liveState.takePendingIdleRestart()?.let {
            LOG.info("[$threadId] dropping the pending ACP runtime restart for $it: the connection failed")
        }
        if (result.connectionGeneration == abandonedAttemptGeneration) {
            abandonedAttemptGeneration = null
        }
        closeBackgroundWorkFollowUpWindow()
        cancelPendingPromptInput("ACP connection failed", AcpPromptInputEnd.Connection)
        liveState.releasePromptInput()
        // While a release is stopping the prompt, the ready connection of this generation is only
        // looked up. It is not detached or closed, and it is returned as owned by the release.
        val releaseStopsPrompt = liveState.runtimeClosing?.stage is AcpRuntimeClosingStage.StoppingPrompt
        val connection = if (releaseStopsPrompt) {
            liveState.readyConnection?.takeIf { it.snapshot.generation == context.connectionGeneration }
        } else {
            liveState.detachReadyConnectionGeneration(context.connectionGeneration)
        }
        if (connection != null) {
            if (!releaseStopsPrompt) {
                runtimeResources.closeDetachedReadyConnection(ref, connection)
            }
            return FailedConnection.Ready(connection, releaseStopsPrompt)
        }
        // During such a release, no pending authentication is detached.
        if (releaseStopsPrompt) {
            return null
        }
        val authentication = liveState.detachPendingAuthenticationGeneration(context.connectionGeneration) ?: return null
        runtimeResources.closeDetachedPendingAuthentication(ref, authentication)
        return FailedConnection.PendingAuthentication
    }

    private fun chooseNextStepAfterFailure(
        context: AcpOperationContext,
        result: AcpConnectionFailureResult,
        failed: FailedConnection?,
        reconnectPolicy: AcpBackgroundReconnectPolicy.Enabled?,
    ): Boolean {
        // A cause that restarts the runtime takes precedence over any reconnect policy.
        if (result.cause.restartsRuntime) {
            return restartRuntime(context, AcpRuntimeRestartReason.AI_SOURCE_CHANGE)
        }
        if (reconnectPolicy == null) {
            return false
        }
        when (failed) {
            is FailedConnection.Ready -> {
                // The background reconnect starts at attempt 1, and only for a connection not
                // owned by a release.
                if (!failed.ownedByRelease) {
                    beginBackgroundReconnect(failed.connection.runtime, failed.connection.target, reconnectPolicy, 1)
                }
            }

            FailedConnection.PendingAuthentication,
            null,
                -> Unit
        }
        // A started reconnect still returns false: only a runtime restart counts as restarted.
        return false
    }
}
