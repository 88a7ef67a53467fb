/*
 * Runs the live side of one ACP session: it admits, queues and settles steering follow-ups for the
 * foreground turn, rewrites stopped prompt completions, finishes work operations, closes the
 * protocol session and parks prompts that need authentication. All of these methods read and
 * change the shared liveState. Most of them first check runtimeReleaseInProgress, the
 * closed-surface tombstones or the runtime held in runtimeStore, so that stale callers do nothing.
 * Steering runs in a lazy coroutine that starts only once liveState admits it, and its result
 * comes back to this owner as a SteeringCompleted command.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val scope: CoroutineScope,
    private val runtimeStore: AcpSessionRuntimeStore,
    private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
    private val promptTurnExecutor: AcpSessionForegroundExecutor,
    private val runtimeResources: AcpSessionRuntimeResources,
    private val threadId: SessionId,
    private val liveState: AcpSessionLiveState,
    private val eventWriter: AcpSessionEventWriter,
) {
    /**
     * Steering is offered only when no release is in progress, a foreground turn exists whose
     * session is the same object as the current protocol session, the ready connection reports
     * steering support and no user input is blocking. In every other case the reply is
     * Unsupported.
     */
    private fun admitSteering(command: AcpSessionLifecycleCommand.AdmitFollowUp, context: AcpOperationContext) {
        val turn = liveState.foregroundTurn
        val session = liveState.protocolSession
        val snapshot = liveState.readyConnection?.snapshot
        if (!liveState.runtimeReleaseInProgress && turn != null && session === turn.session &&
            snapshot?.steeringSupported == true && !hasBlockingUserInput()
        ) {
            val steeringContext = context.copy(turnId = turn.id, logicalTurnId = turn.logicalTurnId)
            // The job is created lazily and only reads the operation after it has been built below.
            lateinit var operation: AcpSteeringOperation
            // The job is lazy so nothing runs before liveState decides START, QUEUED or REJECTED.
            // The operation keeps the job so that a queued steering can be started later, when an
            // earlier one completes.
            val job = scope.launch(start = CoroutineStart.LAZY) {
                val outcome = promptTurnExecutor.executeSteering(operation, command.authorizer)
                val completion = AcpSessionLifecycleCommand.SteeringCompleted(
                    turn.token,
                    command.operationId,
                    session,
                    outcome,
                    command.reply,
                )
                // When the completion cannot be enqueued, the reply is completed here, so the
                // caller still gets an outcome.
                if (!tryEnqueue(completion)) {
                    command.reply.complete(outcome.toFollowUpOutcome())
                }
            }
            operation = AcpSteeringOperation(
                ref,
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
            // A QUEUED operation stays idle until completeSteering starts it as the next one. A
            // REJECTED job was never started, so cancelling it drops it without it ever running.
            when (liveState.admitSteering(operation)) {
                AcpSteeringAdmission.START -> job.start()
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

    /**
     * The reply gets the child outcome even if liveState did not match the token, operation id or
     * session. Only a matched completion yields a next operation.
     */
    private fun completeSteering(command: AcpSessionLifecycleCommand.SteeringCompleted) {
        val completion = liveState.completeSteering(command.token, command.steeringOperationId, command.expectedSession)
        command.reply.complete(command.outcome.toFollowUpOutcome())
        completion?.next?.job?.start()
    }

    /**
     * Queued steering jobs never started, so each one is cancelled and told the turn finished
     * before it was dispatched.
     */
    private fun settleQueuedSteering() {
        liveState.takeQueuedSteering().forEach { operation ->
            operation.job.cancel()
            operation.reply.complete(SessionFollowUpOutcome.TurnFinishedBeforeDispatch)
        }
    }

    /**
     * Both a refused dispatch and Unsupported reach the caller as Unsupported, and both
     * cancellation and failure become Error.
     */
    private fun AcpSteeringChildOutcome.toFollowUpOutcome(): SessionFollowUpOutcome = when (this) {
        is AcpSteeringChildOutcome.Completed -> result
        AcpSteeringChildOutcome.DispatchNotAuthorized -> SessionFollowUpOutcome.Unsupported
        AcpSteeringChildOutcome.Cancelled, is AcpSteeringChildOutcome.Failed -> SessionFollowUpOutcome.Error
    }

    /**
     * A Stopped result is replaced by the stop outcome from the cancellation ledger, but only
     * while the prompt is in Stopping. Any other fact, or a Stopped result outside Stopping,
     * passes through unchanged.
     */
    private fun normalizePromptCompletionFact(fact: AcpSessionRuntimeFact): AcpSessionRuntimeFact {
        if (fact is AcpSessionRuntimeFact.PromptFinished && fact.outcome == WorkingGroupOutcome.Stopped) {
            val stopping = liveState.prompt as? AcpPromptActivityState.Stopping ?: return fact
            return AcpSessionRuntimeFact.PromptFinished(stopping.turn.cancellationLedger.stopOutcome())
        }
        return fact
    }

    private fun completeStoppedPrompt(stopping: AcpPromptActivityState.Stopping, context: AcpOperationContext) {
        val turnContext = context.copy(turnId = stopping.turn.id, logicalTurnId = stopping.turn.logicalTurnId)
        commitRuntimeFact(
            turnContext,
            AcpSessionRuntimeFact.PromptFinished(stopping.turn.cancellationLedger.stopOutcome()),
        )
    }

    /**
     * The work operation finishes only when the active work is of type T and carries the same
     * token. In that case finishWork must return non-null. A mismatch is treated as a stale
     * completion, logged and ignored.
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

    private fun isProtocolConnected(): Boolean = liveState.readyConnection != null

    /**
     * Returns false when the expected session is not the attached one. A pending authentication
     * prompt's receipt is settled as not dispatched before the connection's resources are closed.
     */
    private fun closeProtocolSession(expectedSession: AcpProtocolSession): Boolean {
        val connection = liveState.detachReadyConnection(expectedSession) ?: return false
        liveState.clearPendingAuthPrompt()?.deliveryReceipt
            ?.complete(SessionPromptDeliveryReceipt.NotDispatched("protocol_session_closed"))
        runtimeResources.closeDetachedReadyConnection(ref, connection)
        return true
    }

    /**
     * Returns the prompt only while the session is live, this exact runtime is still stored, the
     * connection operation id matches and the parked prompt is the same instance as
     * expectedPrompt.
     */
    private fun currentPendingAuthentication(
        expectedRuntime: AcpSessionRuntime,
        connectionOperationId: OperationId,
        expectedPrompt: PendingAuthPrompt,
    ): PendingAuthPrompt? {
        if (liveState.runtimeReleaseInProgress || closedSurfaces.isClosed(ref)) return null
        if (runtimeStore.get(ref) !== expectedRuntime) return null
        if (liveState.pendingAuthenticationOperationId() != connectionOperationId) return null
        return liveState.authenticationPrompt?.takeIf { it === expectedPrompt }
    }

    /**
     * Any parked prompt counts, whatever its id. Otherwise the logged transcript is searched for
     * an authentication prompt with this id.
     */
    private fun hasAuthenticationPrompt(promptId: String): Boolean {
        if (liveState.authenticationPrompt != null) return true
        return getSessionLog(ref).projection(threadId).transcript.any { entry ->
            entry is SessionAuthenticationPrompt && entry.id == promptId
        }
    }

    /**
     * A ResumePrompt first records PromptPaused and then the disconnect failure. The prompt is
     * parked in liveState only after every fact has been recorded.
     */
    private fun parkPendingAuthentication(prompt: PendingAuthPrompt, context: AcpOperationContext): Boolean {
        val promptContext = context.withPendingAuthenticationTurn(prompt)
        if (prompt is PendingAuthPrompt.ResumePrompt &&
            !recordAuthenticationPark(promptContext, AcpSessionRuntimeFact.PromptPaused)
        ) {
            return false
        }
        val recorded = recordAuthenticationPark(
            promptContext,
            AcpSessionRuntimeFact.PromptFailureDetected(
                SessionEventType.ThreadDisconnected,
                prompt.authenticationRequiredPayload,
            ),
        )
        if (!recorded) return false
        liveState.parkAuthPrompt(prompt)
        return true
    }

    /**
     * Applies only when the session is still live, still the current protocol session and its
     * prompt turn still has this token. The pause and the failure facts are both recorded before
     * liveState waits for authentication. That wait is required to succeed.
     */
    private fun applyForegroundAuthenticationRequired(
        token: TurnToken,
        expectedSession: AcpProtocolSession,
        prompt: PendingAuthPrompt.ResumePrompt,
        context: AcpOperationContext,
    ): Boolean {
        if (liveState.runtimeReleaseInProgress || closedSurfaces.isClosed(ref) ||
            !liveState.isCurrentProtocolSession(expectedSession)
        ) {
            return false
        }
        if (liveState.prompt.turn?.token != token) return false
        val promptContext = context.copy(turnId = prompt.turnId, operationId = prompt.context.operationId)
        if (!recordAuthenticationPark(promptContext, AcpSessionRuntimeFact.PromptPaused)) return false
        if (!recordAuthenticationPark(
                promptContext,
                AcpSessionRuntimeFact.PromptFailureDetected(
                    SessionEventType.ThreadDisconnected,
                    prompt.authenticationRequiredPayload,
                ),
            )
        ) {
            return false
        }
        check(liveState.waitForAuthentication(token, prompt))
        return true
    }

    /**
     * Refuses when a prompt is already parked, the stored runtime has been replaced, or the
     * pending authentication belongs to another connection operation.
     */
    private fun applyPreparedAuthentication(
        authentication: AcpPreparedAuthentication,
        context: AcpOperationContext,
    ): Boolean {
        if (liveState.runtimeReleaseInProgress || closedSurfaces.isClosed(ref) ||
            liveState.authenticationPrompt != null || runtimeStore.get(ref) !== authentication.runtime
        ) {
            return false
        }
        if (liveState.pendingAuthenticationOperationId() != authentication.connectionOperationId) return false
        return parkPendingAuthentication(authentication.prompt, context)
    }

    /**
     * Any result other than an AcpRejectedResult counts as recorded. A rejection is logged with
     * its reason and refuses the park.
     */
    private fun recordAuthenticationPark(context: AcpOperationContext, fact: AcpSessionRuntimeFact): Boolean {
        val dropReason = (commitRuntimeFact(context, fact) as? AcpRejectedResult)?.reason ?: return true
        LOG.warn(
            "[$threadId] ACP authentication park refused because its ${fact.javaClass.simpleName} " +
                "was dropped: reason=$dropReason"
        )
        return false
    }
}
