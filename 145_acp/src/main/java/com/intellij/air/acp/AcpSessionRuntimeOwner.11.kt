/*
 * Ends prompt turns and applies runtime-fact commands for one ACP session, then settles and
 * publishes the session's lifecycle state. A completed turn counts as the foreground turn only
 * when both its token and its operation id match the live prompt. Stale completions are logged and
 * dropped, and timed-out turns are cleaned up. Current turns branch by outcome into an idle
 * finish, authentication handling or a sign-out restart. Runtime facts are normalized before
 * commit, and connection failures gain ownership and projection flags first. settleAfterCommand
 * runs after a command to wait for durable state, release or restart the runtime, and publish only
 * what changed.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.WorkingGroupOutcome

/**
 * Combines the session reference, the channel store, the live prompt state and the fact processor.
 * lastBindingNotice is the only constructor value held as a var.
 */
class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val connections: ChannelStore,
    private val subagentWork: AcpSubagentWork,
    val threadId: SessionId,
    private val liveState: AcpSessionLiveState,
    private var lastBindingNotice: AcpBindingNotice,
    private val runtimeFactProcessor: AcpSessionRuntimeFactProcessor,
) {
    /**
     * When set, settleAfterCommand waits for durable state before it releases, restarts or
     * publishes anything.
     */
    @Volatile private var lifecycleAppendedInCommand: Boolean = false

    private suspend fun finishPromptTurn(command: AcpSessionLifecycleCommand.PromptCompleted, context: AcpOperationContext) {
        // A turn with the same token but a different promptOperationId is treated as stale, as is
        // a live prompt that has no turn.
        val foreground = liveState.prompt.takeIf {
            it.turn?.token == command.token && it.turn?.promptOperationId == command.promptOperationId
        }
        if (foreground == null) {
            // The completed turn is no longer the foreground one; only a timed-out turn still needs cleanup.
            val timedOutOperation = liveState.timedOutPromptCleanup(command.token)
            if (timedOutOperation == null) {
                LOG.info(
                    "[$threadId] ignored stale ACP turn completion: " +
                        "runtimeGeneration=${command.token.runtimeGeneration.value}, turnId=${command.token.turnId.value}"
                )
                return
            }
            // Authentication outcomes carry their own receipt. Idle and signed-out outcomes fall
            // back to the receipt of the timed-out turn.
            val deliveryReceipt = when (val outcome = command.outcome) {
                is AcpForegroundExecutionOutcome.AuthenticationRequiredWithoutReplay -> outcome.deliveryReceipt
                is AcpForegroundExecutionOutcome.AuthenticationRequired -> outcome.prompt.deliveryReceipt
                AcpForegroundExecutionOutcome.BecameIdle,
                AcpForegroundExecutionOutcome.SignedOut -> timedOutOperation.operation.turn.deliveryReceipt
            }
            deliveryReceipt?.complete(SessionPromptDeliveryReceipt.Unknown("prompt_cancelled_after_dispatch"))
            liveState.finishTimedOutForeground(command.token, timedOutOperation.operation.turn.session)
            return
        }
        finishCurrentPromptTurn(command, foreground, context)
    }

    private fun finishIdlePromptTurn(
        command: AcpSessionLifecycleCommand.PromptCompleted,
        foreground: AcpPromptActivityState,
        context: AcpOperationContext,
    ) {
        // completeStoppedPrompt runs before finishPrompt clears the turn. The cancel and deadline
        // jobs of a stopping turn are cancelled only after the turn has finished.
        if (foreground is AcpPromptActivityState.Stopping) completeStoppedPrompt(foreground, context)
        liveState.finishPrompt(command.token)
        if (foreground is AcpPromptActivityState.Stopping) {
            foreground.cancelJob.cancel()
            foreground.deadline.job.cancel()
        }
    }

    private suspend fun finishCurrentPromptTurn(
        command: AcpSessionLifecycleCommand.PromptCompleted,
        foreground: AcpPromptActivityState,
        context: AcpOperationContext,
    ) {
        // A pending cancellation of a stopping turn no longer needs the transport once the turn finished.
        (foreground as? AcpPromptActivityState.Stopping)?.stop?.operation?.cancellation?.permit
            ?.complete(AcpCancelTransportPermit.TurnFinished)
        // Queued steering is settled for every outcome, before the branch on the outcome.
        settleQueuedSteering()
        when (val outcome = command.outcome) {
            AcpForegroundExecutionOutcome.BecameIdle -> finishIdlePromptTurn(command, foreground, context)
            is AcpForegroundExecutionOutcome.AuthenticationRequired -> {
                // A stopping turn is not resumed for sign-in. It is finished, its jobs are
                // cancelled and its receipt is marked as cancelled after dispatch.
                if (foreground is AcpPromptActivityState.Stopping) {
                    liveState.finishPrompt(command.token)
                    foreground.cancelJob.cancel()
                    foreground.deadline.job.cancel()
                    outcome.prompt.deliveryReceipt?.complete(
                        SessionPromptDeliveryReceipt.Unknown("prompt_cancelled_after_dispatch")
                    )
                    return
                }
                val turn = foreground.turn!!
                // A true result keeps the turn open for sign-in and forwards any sign-in error to
                // the connection. A false result finishes the turn and marks the receipt as not
                // resumable.
                if (
                    applyForegroundAuthenticationRequired(
                        token = command.token,
                        operation = turn.session,
                        prompt = outcome.prompt,
                        context = context,
                    )
                ) {
                    outcome.prompt.signInError?.let {
                        connections.dispatch(
                            ref,
                            SessionConnectionAction.SignInError(it),
                        )
                    }
                } else {
                    liveState.finishPrompt(command.token)
                    outcome.prompt.deliveryReceipt?.complete(
                        SessionPromptDeliveryReceipt.Unknown("authentication_not_resumable")
                    )
                }
            }
            is AcpForegroundExecutionOutcome.AuthenticationRequiredWithoutReplay -> {
                // The failure facts are committed only while the surface is open. The receipt is
                // completed and the turn is finished in either case.
                if (!connections.isSurfaceClosed(ref)) {
                    commitRuntimeFact(
                        context = context,
                        fact = AcpSessionRuntimeFact.PromptFailureDetected(
                            failure = outcome.failureType,
                            failureText = outcome.payload,
                        ),
                    )
                    commitRuntimeFact(
                        context = context,
                        fact = AcpSessionRuntimeFact.PromptInterrupted(WorkingGroupOutcome.Failed),
                    )
                }
                outcome.deliveryReceipt?.complete(
                    SessionPromptDeliveryReceipt.Unknown("authentication_not_resumable")
                )
                finishIdlePromptTurn(command, foreground, context)
            }
            AcpForegroundExecutionOutcome.SignedOut -> {
                // The turn is finished before the restart. A failed restart is only logged, and
                // the turn stays finished.
                finishIdlePromptTurn(command, foreground, context)
                if (!restartRuntime(context, AcpRuntimeRestartReason.SIGN_OUT)) {
                    LOG.warn("[$threadId] the runtime did not restart after the agent sign-out")
                }
            }
        }
    }

    private fun beginPromptInput(context: AcpOperationContext): Boolean {
        // liveState.beginPromptInput is called only for a current context, and its true result
        // returns at once. Every other case falls through to the warning with a reason.
        val rejection = when {
            !isCurrentPromptContext(context) -> "the turn or its connection is no longer current"
            liveState.beginPromptInput() -> return true
            else -> "a request for user input of an earlier turn is still open"
        }
        LOG.warn("[$threadId] refused prompt input for turnId=${context.turnId?.value}: $rejection")
        return false
    }

    private suspend fun commitRuntimeFactCommand(
        command: AcpSessionLifecycleCommand.RuntimeFact,
        context: AcpOperationContext,
    ): Boolean {
        // The normalizations apply innermost first: prompt failures become connection loss, then
        // prompt completion, then connection failure.
        val fact = normalizeConnectionFailure(
            normalizePromptCompletionFact(connectionLossOfPromptFailure(command.fact, context))
        )
        // Stays null for any fact that is not a connection failure, and also when the failed
        // connection has no reconnect policy.
        val reconnectPolicy = (fact as? AcpSessionRuntimeFact.ConnectionFailed)
            ?.let { reconnectPolicyOfFailedConnection(context) }
        val preserveStoppedPrompt = (fact as? AcpSessionRuntimeFact.ConnectionFailed)
            ?.takeIf { restartKeepsParkedPrompt(it.cause) } != null
        // && binds tighter than ||. For example, with no reconnect policy and a restart that does
        // not keep the parked prompt, ownership is false and the recovery projection is
        // suppressed.
        val connectionFailure = (fact as? AcpSessionRuntimeFact.ConnectionFailed)
            ?.copy(
                retainForegroundOwnership = preserveStoppedPrompt ||
                    reconnectPolicy != null && liveState.prompt.isPausableForConnectionLoss(),
                suppressRecoveryProjection = reconnectPolicy == null,
            )
        // Snapshot taken before the commit. The method returns whether the commit changed it,
        // unless a connection failure result takes over.
        val beforeProjectionAwaiters = runtimeFactProcessor.awaitsConfigOptions
        val committedFact = connectionFailure ?: fact
        val result = commitRuntimeFact(context, committedFact, expectedFactGeneration(context, committedFact))
        // A rejection reaches the waiter only for facts that need durable acknowledgement.
        // Otherwise a rejected fact is not reported to command.done here.
        if (command.fact.requiresDurableAcknowledgement && result is AcpRejectedResult) {
            command.done?.completeExceptionally(AcpRuntimeFactRejectedException(result.reason))
        }
        // Returns the handler's result instead of the awaiter comparison.
        if (result is AcpConnectionFailureResult) {
            return handleConnectionFailureResult(
                context = context,
                result = result,
                reconnectPolicy = reconnectPolicy,
                preserveStoppedPrompt = preserveStoppedPrompt,
            )
        }
        return beforeProjectionAwaiters != runtimeFactProcessor.awaitsConfigOptions
    }

    private suspend fun settleAfterCommand(
        context: AcpOperationContext,
        phaseBefore: AcpSessionActorPhase,
        connectionSnapshotBefore: AcpConnectionSnapshot?,
        notificationFieldsBefore: AcpNotificationLifecycleFields?,
        runtimeFactsChanged: Boolean,
    ) {
        if (lifecycleAppendedInCommand) {
            awaitDurableState()
        }
        // Any stopped runtime waiting for release is taken from the live state and its release is
        // begun.
        liveState.takeStoppedRuntimeRelease()?.let(::beginRuntimeRelease)
        if (liveState.releaseWhenIdle) {
            reevaluate()
        }
        restartIfIdle(context)
        // The phase transition is counted before publishing, so it is recorded even when nothing
        // else changed.
        if (phase != phaseBefore) {
            recordActorDiagnostic(
                "acp.actor.phase",
                AgentLifecycleDiagnosticCounter.PHASE_TRANSITION,
                context,
            )
        }
        // The lifecycle state is published unless nothing it reports has changed since the command started.
        val notificationFieldsChanged = notificationFieldsBefore == null ||
            phase != phaseBefore ||
            liveState.readyConnection?.snapshot != connectionSnapshotBefore ||
            notificationLifecycleFields() != notificationFieldsBefore
        if (notificationFieldsChanged) publishLifecycleState(context, connectionSnapshotBefore)
        // runtimeFactsChanged comes from the caller, for example the result of
        // commitRuntimeFactCommand.
        if (runtimeFactsChanged) publishRuntimeFactsChanged()
        // Subagent activity is reported after every settled command, whether or not anything else
        // changed.
        subagentWork.report(this, runtimeFactProcessor.runningSubagentCount > 0)
    }

    /**
     * Covers v1 and v2 protocol notifications, plus runtime facts that carry a v1 or v2 session
     * update. The && binds the fact check only to RuntimeFact.
     */
    private fun AcpSessionLifecycleCommand.isStreamedUpdate(): Boolean =
        this is AcpSessionLifecycleCommand.ProtocolNotification ||
            this is AcpSessionLifecycleCommand.V2ProtocolNotification ||
            this is AcpSessionLifecycleCommand.RuntimeFact &&
            (
                fact is AcpSessionRuntimeFact.SessionUpdateReceived ||
                    fact is AcpSessionRuntimeFact.V2SessionUpdateReceived
                )

    /**
     * True only for an imported session without a transcript, while the protocol is disconnected
     * and the agent has not reported empty history.
     */
    private fun awaitsHistory(facts: SessionRuntimeState): Boolean =
        facts.isImportedExistingSessionWithoutTranscript &&
            !isProtocolConnected() &&
            lastBindingNotice != AcpBindingNotice.EmptyAgentHistory

    private fun notificationLifecycleFields(): AcpNotificationLifecycleFields {
        // Read fresh from the projection on each call, so a value taken before a command can be
        // compared with one taken after it.
        val runtime = getSessionProjection(ref).runtimeState(threadId)
        return AcpNotificationLifecycleFields(
            threadRuntimeStatus = runtime.thread.status,
            isArchived = runtime.thread.archived,
            runtimeBinding = runtime.runtimeBinding,
        )
    }

}
