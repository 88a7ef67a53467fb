package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionId
import java.util.concurrent.CancellationException

internal class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val runtimeStore: AcpSessionRuntimeStore,
    private val connections: ChannelStore,
    private val promptEventRecorder: AcpSessionPromptEventRecorder,
    private val threadId: SessionId,
    private val liveState: AcpSessionLiveState,
    private var abandonedAttemptGeneration: ConnectionGeneration? = null,
    private val eventWriter: AcpSessionEventWriter,
) {
    private fun settleOrPauseInterruptedTurn(
        context: AcpOperationContext,
        reconnectPolicy: AcpBackgroundReconnectPolicy.Enabled?,
    ) {
        // A prompt pauses only when background reconnect is enabled and the prompt is pausable.
        // Every other case ends the prompt.
        val pausablePrompt = liveState.prompt.takeIf {
            reconnectPolicy != null && isPausableForConnectionLoss(it)
        }
        if (pausablePrompt != null) {
            // Throws if a pausable prompt has no foreground turn.
            val turn = checkNotNull(pausablePrompt.turn) { "ACP turn to pause must carry a foreground turn" }
            val ledger = turn.cancellationLedger
            ledger.recordCancellation(AgentTurnCancellationSource.CONNECTION_LOSS)
            liveState.pausePrompt(
                AcpPromptActivityState.Paused(
                    logicalTurnId = turn.logicalTurnId,
                    pendingReplay = (pausablePrompt as? AcpPromptActivityState.AwaitingDispatch)?.let { turn.replaySource },
                    cancellationLedger = ledger,
                ),
            )
        } else {
            endInterruptedPrompt(context)
        }
    }

    private fun endInterruptedPrompt(context: AcpOperationContext) {
        val interruptedPrompt = liveState.takePrompt()
        // A parked prompt is released as undelivered instead of being settled as an interrupted turn.
        if (interruptedPrompt is AcpPromptActivityState.WaitingForAuthentication) {
            releaseParkedPromptAsUndelivered(interruptedPrompt.prompt, "connection_failed", context)
            return
        }
        // Steering operations settle as errors, and the jobs returned for them are cancelled.
        settleSteeringOperations(interruptedPrompt, SessionFollowUpOutcome.Error).forEach { job ->
            job.cancel()
        }
        when (interruptedPrompt) {
            is AcpPromptActivityState.Stopping -> {
                interruptedPrompt.cancelJob.cancel()
                interruptedPrompt.deadline.job.cancel()
            }
            else -> Unit
        }
        val interruptedTurn = interruptedPrompt?.turn
        // Every interrupted turn, Running and Stopping included, records the connection loss in
        // its ledger.
        interruptedTurn?.cancellationLedger?.recordCancellation(AgentTurnCancellationSource.CONNECTION_LOSS)
        // Running and Stopping prompts keep their receipt and turn job here. Only other states
        // settle the receipt and cancel the turn job.
        if (interruptedPrompt !is AcpPromptActivityState.Running &&
            interruptedPrompt !is AcpPromptActivityState.Stopping
        ) {
            settleInterruptedPromptReceipt(interruptedPrompt, reason = "connection_failed")
            interruptedTurn?.job?.cancel(
                CancellationException("ACP connection failed during turnId=${interruptedTurn.token.turnId.value}"),
            )
        }
    }

    /**
     * Releases the parked prompt as undelivered when the session has no runtime, no runtime release
     * in progress and no active work. Returns whether a parked prompt was released.
     */
    private fun releaseParkWithoutClient(context: AcpOperationContext): Boolean {
        // A parked prompt is released only when nothing can still resume it: no runtime, no
        // release in progress and no active work.
        if (liveState.runtimeState is AcpRuntimeState.NoRuntime &&
            !liveState.runtimeReleaseInProgress &&
            liveState.activeWork == null
        ) {
            // Returns false when no prompt is parked.
            val pending = liveState.clearPendingAuthPrompt() ?: return false
            LOG.warn(
                "[$threadId] the ACP client of the parked prompt is gone; the prompt is released: " +
                    "messageId=${pending.messageId}",
            )
            releaseParkedPromptAsUndelivered(pending, "connection_failed", context)
            return true
        }
        return false
    }

    /**
     * Completes the prompt's delivery receipt as not dispatched and, when the prompt carries a
     * message id, records an undelivered row for it.
     */
    private fun releaseParkedPromptAsUndelivered(
        pending: PendingAuthPrompt,
        reason: String,
        context: AcpOperationContext,
    ) {
        pending.deliveryReceipt?.complete(SessionPromptDeliveryReceipt.NotDispatched(undeliverableReason = reason))
        val messageId = pending.messageId ?: return
        promptEventRecorder.recordUndeliveredRow(
            eventWriter,
            context.withPendingAuthenticationTurn(pending),
            ref,
            messageId,
        )
    }

    /**
     * The generation a runtime fact is expected to carry. A connection failure reported with the
     * [abandonedAttemptGeneration] while no runtime exists keeps its own generation; every other fact
     * is expected to carry the live generation.
     */
    private fun expectedFactGeneration(
        context: AcpOperationContext,
        fact: AcpSessionRuntimeFact,
    ): ConnectionGeneration {
        val contextGeneration = context.connectionGeneration
        // A late failure report from the abandoned attempt keeps its own generation. Otherwise it
        // would be checked against the live generation it never carried.
        val lateDeathReport = fact is AcpSessionRuntimeFact.ConnectionFailed &&
            contextGeneration == abandonedAttemptGeneration &&
            liveState.runtimeState is AcpRuntimeState.NoRuntime
        return if (lateDeathReport) contextGeneration else liveState.connectionGeneration
    }

    /**
     * Returns the parked authentication prompt while it is still [completedToken], the runtime is not
     * being released, the surface is open, the stored runtime is still [owner] and the pending
     * authentication operation is [connectionOperationId]; otherwise null.
     */
    private fun currentPendingAuthentication(
        owner: AcpSessionRuntime,
        connectionOperationId: OperationId,
        completedToken: PendingAuthPrompt,
    ): PendingAuthPrompt? {
        if (liveState.runtimeReleaseInProgress || isSurfaceClosed(connections, ref)) return null
        // Identity comparison, so a replaced runtime fails even if it is equal.
        if (runtimeStore.get(ref) !== owner) return null
        if (liveState.pendingAuthenticationOperationId() != connectionOperationId) return null
        // Identity comparison, so a prompt parked again after the token was taken yields null.
        return liveState.authenticationPrompt?.takeIf { prompt -> prompt === completedToken }
    }

    private fun hasAuthenticationPrompt(promptId: String): Boolean {
        // Any parked prompt counts, whatever its id. Without one, the id must be among the
        // projection's blocking authentication prompts.
        if (liveState.authenticationPrompt != null) return true
        return getSessionProjection(ref).runtimeState(threadId).blockingInput.authenticationPromptIds.contains(promptId)
    }

    /**
     * Records the park facts for [prompt] and parks it. Returns false without parking when a fact
     * was dropped.
     */
    private fun parkPendingAuthentication(
        prompt: PendingAuthPrompt,
        context: AcpOperationContext,
    ): Boolean {
        val parkContext = context.withPendingAuthenticationTurn(prompt)
        // A resume prompt records PromptPaused before the failure fact. Either fact being dropped
        // stops the park.
        if (prompt is PendingAuthPrompt.ResumePrompt &&
            !recordAuthenticationPark(parkContext, AcpSessionRuntimeFact.PromptPaused)
        ) {
            return false
        }
        if (!recordAuthenticationPark(
                parkContext,
                AcpSessionRuntimeFact.PromptFailureDetected(
                    status = SessionEventType.SessionDisconnected,
                    error = prompt.authenticationRequiredPayload,
                ),
            )
        ) {
            return false
        }
        // State is parked only after every park fact was recorded.
        liveState.parkAuthPrompt(prompt)
        return true
    }

    private fun applyForegroundAuthenticationRequired(
        token: TurnToken,
        expectedSession: AcpProtocolSession,
        prompt: PendingAuthPrompt.ResumePrompt,
        context: AcpOperationContext,
    ): Boolean {
        if (liveState.runtimeReleaseInProgress || isSurfaceClosed(connections, ref)) return false
        if (!liveState.isCurrentProtocolSession(expectedSession)) return false
        val currentTurn = liveState.prompt.turn
        // A different token means the turn this authentication belongs to was replaced.
        if (currentTurn?.token != token) return false
        val turnContext = context.copy(
            turnId = prompt.turnId,
            operationId = prompt.context.operationId,
        )
        // Same fact order as parkPendingAuthentication: paused, then failure detected.
        if (!recordAuthenticationPark(turnContext, AcpSessionRuntimeFact.PromptPaused)) return false
        if (!recordAuthenticationPark(
                turnContext,
                AcpSessionRuntimeFact.PromptFailureDetected(
                    status = SessionEventType.SessionDisconnected,
                    error = prompt.authenticationRequiredPayload,
                ),
            )
        ) {
            return false
        }
        // Throws if the turn cannot move to waiting for authentication after both facts were
        // recorded.
        check(liveState.waitForAuthentication(token, prompt))
        return true
    }

    /**
     * Parks the prompt of a prepared authentication while the runtime is not being released, the
     * surface is open, no prompt is parked yet, the stored runtime is still the prepared one and the
     * pending authentication operation is still the prepared connection operation.
     */
    private fun applyPreparedAuthentication(
        authentication: AcpPreparedAuthentication,
        context: AcpOperationContext,
    ): Boolean {
        if (liveState.runtimeReleaseInProgress || isSurfaceClosed(connections, ref)) return false
        if (liveState.authenticationPrompt != null || runtimeStore.get(ref) !== authentication.runtime) return false
        if (liveState.pendingAuthenticationOperationId() != authentication.connectionOperationId) return false
        return parkPendingAuthentication(authentication.prompt, context)
    }

    /** Records a park fact, treating a dropped fact as a lost park rather than applied state. */
    private fun recordAuthenticationPark(context: AcpOperationContext, fact: AcpSessionRuntimeFact): Boolean {
        val result = commitRuntimeFact(context, fact)
        // Only a rejection that carries a reason counts as a dropped fact. A rejection with a null
        // reason is treated as recorded.
        if (result is AcpRejectedResult && result.reason != null) {
            LOG.warn(
                "[$threadId] ACP authentication park refused because its ${fact::class.java.simpleName} " +
                    "was dropped: reason=${result.reason}",
            )
            return false
        }
        return true
    }

    /**
     * Cancels the active authentication attempt when its origin still has something to cancel and,
     * if [expectedRequest] is given, the active work is exactly that request. Returns whether the
     * attempt was cancelled.
     */
    private fun cancelAuthenticationAttempt(
        promptId: String?,
        expectedRequest: AcpWorkRequest.Authenticate? = null,
        // Without a prompt id, lets a prompt-origin attempt be checked against the "auth-required" prompt.
        anyOrigin: Boolean = false,
    ): Boolean {
        // && binds tighter than ||, so this skips when a release is in progress, or when the
        // surface is closed while a runtime is still stored. A closed surface with no stored
        // runtime goes on to the checks below.
        if (liveState.runtimeReleaseInProgress || isSurfaceClosed(connections, ref) && runtimeStore.get(ref) != null) {
            LOG.info(
                "[$threadId] ACP authentication attempt cancellation skipped while the runtime is closing: " +
                    "promptId=$promptId",
            )
            return false
        }
        val active = liveState.activeWork as? AcpWorkOperationState.Authentication
        val canCancel = when (active?.request?.origin) {
            null -> false
            // With no prompt id, a prompt-origin attempt is cancellable only when anyOrigin is
            // set, and then it is checked against the "auth-required" id.
            AcpAuthenticationOrigin.PROMPT -> (promptId ?: "auth-required".takeIf { anyOrigin })
                ?.let(::hasAuthenticationPrompt) == true
            // A client-origin attempt is cancellable only by a call that names no prompt.
            AcpAuthenticationOrigin.CLIENT -> promptId == null
        }
        if (!canCancel ||
            active == null ||
            expectedRequest != null && active.request !== expectedRequest
        ) {
            LOG.info(
                "[$threadId] ACP authentication attempt cancellation became stale: promptId=$promptId, " +
                    "promptPresent=${canCancel}, attemptActive=${active != null}",
            )
            return false
        }
        val attempt = active.attempt
        // An accepted completion wins over cancellation, so the attempt is left to finish.
        if (attempt is AcpAuthenticationAttemptState.CompletionAccepted) {
            LOG.info(
                "[$threadId] ACP authentication attempt cancellation lost to an accepted completion: " +
                    "token=${active.token.value}",
            )
            return false
        }
        // The active work was read just above in the same actor-confined step, so a null here
        // breaks that confinement and throws.
        val cancelled = checkNotNull(liveState.cancelAuthenticationAttempt(active.token)) {
            "Active ACP authentication attempt disappeared during actor-confined cancellation"
        }
        cancelled.job.cancel()
        checkNotNull(liveState.finishWork(active.token))
        // The cast throws unless the attempt returned by the cancellation is in the Cancelled
        // state.
        val cancelledAttempt = cancelled.attempt as AcpAuthenticationAttemptState.Cancelled
        // A dispatched attempt closes its open elicitations; a pending one was never dispatched.
        when (val dispatch = cancelledAttempt.dispatch) {
            is AcpAuthenticationDispatchState.Dispatched -> {
                when (val elicitations = dispatch.elicitations) {
                    is AcpAuthenticationElicitationState.Open -> finishAuthenticationElicitations(elicitations.origin)
                    AcpAuthenticationElicitationState.Closed -> Unit
                }
                logCancelledAuthenticationDispatch(active.token, dispatch)
            }
            AcpAuthenticationDispatchState.Pending -> LOG.info(
                "[$threadId] cancelling authentication attempt before dispatch on the retained client: " +
                    "token=${active.token.value}",
            )
        }
        LOG.info(
            "[$threadId] ACP authentication attempt cancelled: promptId=$promptId, token=${active.token.value}",
        )
        return true
    }

    private fun logCancelledAuthenticationDispatch(
        token: AcpWorkToken,
        dispatch: AcpAuthenticationDispatchState.Dispatched,
    ) {
        // Exhaustive over dispatch kinds, so a new kind fails to compile until it is logged here.
        when (dispatch.kind) {
            AcpAuthenticationDispatchKind.TERMINAL -> LOG.info(
                "[$threadId] cancelling terminal authentication attempt: token=${token.value}, " +
                    "operation=${dispatch.connectionOperationId.value}",
            )
            AcpAuthenticationDispatchKind.AGENT_RPC -> LOG.info(
                "[$threadId] cancelling AgentAuth attempt on the retained client: token=${token.value}, " +
                    "kind=${dispatch.kind}, operation=${dispatch.connectionOperationId.value}",
            )
        }
    }

}
