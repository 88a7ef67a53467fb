/*
 * Applies the results of asynchronous lifecycle work to one ACP session's runtime: finishing a
 * rehydrate, settling the restore outcome, finishing initial and user prompt preparation, and
 * ending a paused prompt when LLM proxy access settles as unavailable. Two pieces of state are
 * shared. liveState tracks active work, the paused prompt and the runtime state, and restoreState
 * tracks the restore outcome. A preparation result is applied only when its token matches the
 * current active work; otherwise it is abandoned as stale. Connection changes go through the
 * ChannelStore and are tagged with runtimeGeneration.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.connection.SessionConnectionAction
import com.intellij.air.shared.session.events.SessionId

/**
 * Each owner is bound to one session ref and one runtime generation, and that generation is
 * stamped on the connection actions it dispatches.
 */
internal class AcpSessionRuntimeOwner(
    private val ref: SessionRef,
    private val connections: ChannelStore,
    private val promptEventRecorder: AcpSessionPromptEventRecorder,
    val threadId: SessionId,
    private val runtimeGeneration: Long,
) {
    /**
     * The live state starts in Rehydrating for this generation, so the first lifecycle work the
     * owner expects is a rehydrate.
     */
    private val liveState = AcpSessionLiveState(threadId, SessionConnectionState.Rehydrating(runtimeGeneration))
    /**
     * Stays Idle until a restore either waits for a reconnect or ends without a connection.
     */
    private var restoreState: AcpRestoreState = AcpRestoreState.Idle
    private val eventWriter = AcpSessionEventWriter(ref, promptEventRecorder, ::LOG)

    /**
     * Finishes the restore, then reports a missing agent to the connection store. If the runtime
     * is still waiting, the restore intent is kept for a later reconnect.
     */
    private suspend fun finishRehydrate(
        command: AcpSessionLifecycleCommand.RehydrateCompleted,
        context: AcpOperationContext,
    ) {
        try {
            finishRestore(AcpRestoreIntent(command.promptTurnId), context)
            if (command.resolution is AcpSessionLaunchResolution.AgentNotFound) {
                warnIfRefused(
                    connections.dispatch(ref, SessionConnectionAction.AgentNotFound(runtimeGeneration)),
                    "missing agent",
                )
            }
            // Keeping the intent here makes settleRestoreState return early, so a waiting runtime
            // does not have its paused prompt abandoned.
            if (liveState.runtimeState is AcpRuntimeState.Waiting) {
                restoreState = AcpRestoreState.WaitingForReconnect(AcpRestoreIntent(command.promptTurnId))
            }
        } finally {
            // The restore is settled and the rehydrate work released even when the restore failed.
            settleRestoreState(context)
            // If a rehydrated prompt must resume, the work token stays held until that job
            // completes and sends WorkCancelled. Otherwise the work is finished now and the
            // reconnect follow-ups run directly.
            val resumeJob = buildRehydratedPromptResumeJob(command.token)
            if (resumeJob == null) {
                liveState.finishWork(command.token)
                releaseParkWithoutClient(context)
                reconcileAgentAuthentication(context)
                if (isProtocolConnected()) {
                    resumePausedPromptAfterReconnect()
                }
            } else {
                // The completion handler is registered before start(), so even a job that finishes
                // at once still sends WorkCancelled for this token.
                resumeJob.invokeOnCompletion {
                    sendLifecycleCommandAfter(resumeJob) {
                        AcpSessionLifecycleCommand.WorkCancelled(command.token, promptResumeOutcome = true)
                    }
                }
                resumeJob.start()
            }
        }
    }

    /**
     * Resolves restoreState unless a proxy configuration or a reconnect is still pending. A
     * connected protocol resets it to Idle. Otherwise the restore is marked as ended without a
     * connection.
     */
    private fun settleRestoreState(context: AcpOperationContext) {
        if (awaitsProxyConfiguration()) {
            return
        }
        when (restoreState) {
            is AcpRestoreState.WaitingForReconnect -> {
                return
            }
            else -> Unit
        }
        if (isProtocolConnected()) {
            restoreState = AcpRestoreState.Idle
            return
        }
        restoreState = AcpRestoreState.EndedWithoutConnection
        // A waiting runtime keeps its paused prompt. Any other runtime state abandons it as not
        // resumable.
        if (liveState.runtimeState !is AcpRuntimeState.Waiting) {
            abandonPausedPrompt(
                errorMessage = "ACP restore ended without a connection",
                context = context,
                resumable = false,
            )
        }
    }

    /**
     * Returns false only for a stale token. A matched token returns true even when the turn was
     * stopped or the preparation is abandoned.
     */
    private suspend fun finishInitialPromptPreparation(
        command: AcpSessionLifecycleCommand.InitialPromptPrepared,
        context: AcpOperationContext,
    ): Boolean {
        val active = liveState.activeWork as? AcpWorkOperationState.InitialPrompt
        // When no initial prompt is active, active?.token is null, so the check fails and the
        // preparation is abandoned as stale.
        if (active?.token != command.token) {
            LOG.info(
                "[$threadId] ignored stale initial prompt preparation: token=${command.token}",
            )
            abandonInitialPromptPreparation(command.preparation)
            return false
        }
        checkNotNull(liveState.finishWork(command.token))
        // A turn stopped while preparing still has its work finished on the line above, but
        // nothing is started.
        if (liveState.takeStoppedPromptWork(command.token)) {
            abandonInitialPromptPreparation(command.preparation)
            return true
        }
        when (val preparation = command.preparation) {
            AcpInitialPromptPreparation.NotPrepared -> {
                Unit
            }
            is AcpInitialPromptPreparation.Prepared -> {
                if (!startPreparedForeground(preparation.foreground, active.request)) {
                    abandonInitialPromptPreparation(preparation)
                }
            }
            AcpInitialPromptPreparation.Reconnecting -> {
                pauseInitialPromptForReconnect(active.request, context)
            }
            is AcpInitialPromptPreparation.AuthenticationRequired -> {
                applyPreparedAuthentication(preparation.authentication, context)
            }
        }
        return true
    }

    /**
     * Like the initial path, except a caller waits on command.reply. Every path completes that
     * reply, either with the admission result or through abandonUserPromptPreparation.
     */
    private suspend fun finishUserPromptPreparation(
        command: AcpSessionLifecycleCommand.UserPromptPrepared,
        context: AcpOperationContext,
    ): Boolean {
        val active = liveState.activeWork as? AcpWorkOperationState.UserPrompt
        if (active?.token != command.token) {
            LOG.info(
                "[$threadId] ignored stale user prompt preparation: token=${command.token}",
            )
            abandonUserPromptPreparation(
                command.preparation,
                command.reply,
                "stale_prompt_preparation",
            )
            return false
        }
        if (liveState.takeStoppedPromptWork(command.token)) {
            checkNotNull(liveState.finishWork(command.token))
            abandonUserPromptPreparation(command.preparation, command.reply, "turn_stopped_before_dispatch")
            return true
        }
        checkNotNull(liveState.finishWork(command.token))
        // For a proxy wait, a paused prompt is seeded with a fresh cancellation ledger so the
        // request can replay later. If seeding fails, the preparation is abandoned and false is
        // returned.
        if (command.preparation is AcpUserPromptPreparation.WaitingForProxy) {
            val paused = AcpPromptActivityState.Paused(
                active.request.recordedMessageId,
                AcpTurnCancellationLedger(),
                active.request,
            )
            if (!liveState.seedPausedPrompt(paused)) {
                abandonUserPromptPreparation(command.preparation, command.reply, "proxy_wait_no_longer_current")
                return false
            }
        }
        val admitted = admitUserPromptPreparation(command.preparation, context)
        // A rejected admission ends the recorded turn as undelivered before the reply is
        // completed.
        if (!admitted.accepted) {
            endUndeliveredPrompt(active.request.recorded, context)
        }
        command.reply.complete(admitted)
        return true
    }

    /**
     * Does nothing unless access is Unavailable, a proxy configuration is awaited, and a paused
     * prompt has a replay with a known message id.
     */
    private suspend fun endPausedPromptOnUnavailableAccess(context: AcpOperationContext) {
        val access = liveState.llmProxyAccessState as? AirLlmProxyAccessState.Unavailable ?: return
        if (!awaitsProxyConfiguration()) {
            return
        }
        val paused = liveState.pausedPrompt ?: return
        // A user prompt needs a recorded message id. An initial prompt counts only when it was
        // recorded at launch.
        val messageId = when (val pending = paused.pendingReplay) {
            is AcpWorkRequest.UserPrompt -> pending.recorded?.messageId ?: return
            is AcpWorkRequest.InitialPrompt -> {
                if (!pending.startRecordedAtLaunch) {
                    return
                }
                pending.messageId
            }
            null -> return
        }
        // The paused prompt is taken before its receipt is settled and the turn is ended, so it
        // cannot be replayed afterwards.
        liveState.takePrompt()
        settleInterruptedPromptReceipt(paused, "llm_proxy_unavailable")
        endPromptForUnavailableAccess(messageId, access, context)
    }

    private suspend fun endPromptForUnavailableAccess(
        messageId: String?,
        access: AirLlmProxyAccessState.Unavailable,
        context: AcpOperationContext,
    ) {
        LOG.warn(
            "[$threadId] the AI provider settled as unavailable; the prompt ends as not delivered: " +
                "messageId=$messageId",
        )
        // Durable state is awaited before the undelivered end is written.
        awaitDurableState()
        endRecordedTurnAsUndelivered(
            ref = ref,
            messageId = messageId,
            context = context,
            eventWriter = eventWriter,
            promptEventRecorder = promptEventRecorder,
            errorMessage = access.message,
        )
    }

    /**
     * Completed and WaitingForProxy return their admission unchanged. Prepared and
     * AuthenticationRequired return it only if starting or resuming succeeds; on failure the
     * delivery receipt becomes NotDispatched and the result has accepted=false.
     */
    private suspend fun admitUserPromptPreparation(
        preparation: AcpUserPromptPreparation,
        context: AcpOperationContext,
    ): SessionPromptAdmissionResult =
        when (preparation) {
            is AcpUserPromptPreparation.Completed ->
                preparation.admission
            is AcpUserPromptPreparation.WaitingForProxy ->
                preparation.admission
            is AcpUserPromptPreparation.Prepared ->
                if (startPreparedForeground(preparation.foreground)) {
                    preparation.admission
                } else {
                    preparation.foreground.deliveryReceipt?.complete(
                        SessionPromptDeliveryReceipt.NotDispatched("runtime_retired_before_dispatch"),
                    )
                    SessionPromptAdmissionResult(accepted = false)
                }
            is AcpUserPromptPreparation.AuthenticationRequired ->
                if (applyPreparedAuthentication(preparation.authentication, context)) {
                    preparation.admission
                } else {
                    preparation.authentication.prompt.deliveryReceipt?.complete(
                        SessionPromptDeliveryReceipt.NotDispatched("authentication_not_resumable"),
                    )
                    SessionPromptAdmissionResult(accepted = false)
                }
        }
}
