package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.events.SessionId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

internal class AcpSessionRuntimeOwner {
    private val ref: SessionRef
    private val threadId: SessionId
    private val liveState: AcpSessionLiveState
    private val eventWriter: AcpSessionEventWriter
    private val runtimeStore: AcpSessionRuntimeStore
    private val promptEventRecorder: AcpSessionPromptEventRecorder
    private val repliesAfterReport = mutableListOf<() -> Unit>()
    private suspend fun admitPrompt(
        request: AcpWorkRequest.Prompt,
        context: AcpOperationContext,
    ) {
        val launchingPrompt = request as? AcpWorkRequest.UserPrompt
        val initialPrompt = request as? AcpWorkRequest.InitialPrompt
        // Access state is read once so both unavailability checks judge the same value.
        val llmProxyAccess = liveState.llmProxyAccessState
        // Every refusal below abandons this unrecorded wrapper; the admitted prompt is rebuilt
        // from the recorded request instead.
        val pending = AcpPendingPrompt(request, context)
        if (isClosingForGood()) {
            abandonPendingPrompt(pending, "the session is closing", routine = true)
            return
        }
        // Release, authentication, user-input and folder-consent checks apply only to user
        // prompts.
        if (launchingPrompt != null && liveState.runtimeReleaseInProgress) {
            abandonPendingPrompt(pending, "runtime release is pending")
            return
        }
        if (liveState.promptBlocksWorkAdmission) {
            abandonPromptBlockedByTurn(pending)
            return
        }
        // Only one prompt is admitted at a time. If the projection already shows an active prompt
        // turn, the new one is reported as blocked by that turn rather than as a plain collision.
        if (liveState.pendingPrompt != null || liveState.activeWork?.request is AcpWorkRequest.Prompt) {
            if (getSessionProjection(ref).runtimeState(threadId).hasActivePromptTurn()) {
                abandonPromptBlockedByTurn(pending)
                return
            }
            abandonPendingPrompt(pending, "another prompt is being admitted")
            return
        }
        if (launchingPrompt != null &&
            liveState.authenticationPrompt != null
        ) {
            LOG.warn("[$threadId] sendPrompt rejected while authentication is pending")
            abandonPendingPrompt(pending, "authentication is pending")
            return
        }
        if (launchingPrompt != null && hasBlockingUserInput()) {
            abandonPendingPrompt(pending, "user input is pending", routine = true)
            return
        }

        // A queued follow-up is not refused here when the AI provider is unavailable; a fresh send is.
        if (launchingPrompt != null &&
            launchingPrompt.request.followUpQueueItemId == null &&
            llmProxyAccess is AirLlmProxyAccessState.Unavailable
        ) {
            abandonPendingPrompt(pending, "the AI provider is unavailable", routine = true)
            return
        }
        if (initialPrompt != null &&
            initialPrompt.startRecordedAtLaunch &&
            llmProxyAccess is AirLlmProxyAccessState.Unavailable
        ) {
            // This initial prompt already has a recorded turn start, so besides rejecting the
            // request its turn is ended under the same message id.
            rejectAcpWorkRequest(request, "the AI provider is unavailable", routine = true)
            endPromptForUnavailableAccess(initialPrompt.messageId, llmProxyAccess, context)
            return
        }
        // A launch needs session folder consent before it may proceed.
        if (launchingPrompt != null &&
            launchingPrompt.launchResolution is AcpSessionLaunchResolution.Launchable &&
            !sessionFolderLaunchMayProceed()
        ) {
            abandonPendingPrompt(
                pending,
                "session folder consent was refused",
            )
            return
        }

        // The recorded request, not the original, is what gets admitted, so the pending prompt
        // carries the message id and receipt when a turn start was recorded.
        val recordedRequest = recordAtAdmission(request, context)
        liveState.admitPendingPrompt(AcpPendingPrompt(recordedRequest, context))
    }

    /**
     * Records the turn start of a user prompt before it is admitted, and queues the reply to its
     * sender until after the report.
     */
    private suspend fun recordAtAdmission(
        request: AcpWorkRequest.Prompt,
        context: AcpOperationContext,
    ): AcpWorkRequest.Prompt {
        val launchingPrompt = request as? AcpWorkRequest.UserPrompt ?: return request
        // A queued follow-up is not recorded here.
        if (launchingPrompt.request.followUpQueueItemId != null) return request
        val resolution = launchingPrompt.launchResolution
        when (resolution) {
            AcpSessionLaunchResolution.NotApplicable,
            AcpSessionLaunchResolution.Continuable,
            is AcpSessionLaunchResolution.Launchable -> {
                // Without a registered runtime only a launch may go on to record its turn.
                if (runtimeStore.get(ref) == null && resolution !is AcpSessionLaunchResolution.Launchable) return request
                awaitDurableState()
            }

            else -> return request
        }
        val runtimeState = getSessionProjection(ref).runtimeState(threadId)
        // When no turn may start now, or history is still awaited, the request goes on unrecorded
        // and no reply is queued here.
        if (!runtimeState.canStartPromptTurn() || awaitsHistory(runtimeState)) return request
        val messageId = promptEventRecorder.recordPromptStart(
            eventWriter, context, getSessionProjection(ref), ref, launchingPrompt.request,
        )
        // The admission reply and the recorded prompt share this one receipt.
        val receipt = CompletableDeferred<Unit>()
        // The admission reply is sent only after the report.
        repliesAfterReport += { launchingPrompt.reply.complete(SessionPromptAdmissionResult(true, receipt, messageId)) }
        return launchingPrompt.recordedAs(AcpRecordedPrompt(messageId, receipt))
    }

    private suspend fun stopPreparingPrompt(context: AcpOperationContext, source: AgentTurnCancellationSource): Boolean {
        // False means nothing was stopped, including when no prompt is pending or active.
        val request = preparingPrompt() ?: return false
        // A user prompt with no recorded turn yet cannot be stopped here.
        if (request is AcpWorkRequest.UserPrompt && request.recorded == null) return false
        // A prompt taken from the pending slot never started work, so no job is cancelled for it.
        val work = if (liveState.takePendingPrompt() == null) {
            val activeWork = liveState.activeWork ?: return false
            // The prompt is already active work: stop it under its token.
            if (!liveState.stopPromptWork(activeWork.token)) return false
            activeWork
        } else {
            null
        }
        // The turn anchor is durable before the turn is ended below.
        awaitDurableState()
        endPromptBeforeDispatch(request, context, source, receiptReason = "turn_stopped_before_dispatch")
        // The job is cancelled only after the turn has been ended.
        work?.job?.cancel(CancellationException("ACP Stop before prompt dispatch"))
        return true
    }

    /**
     * Drops the prompt held for replay by a paused prompt before its dispatch, and ends its turn.
     */
    private suspend fun stopPausedPromptBeforeDispatch(
        context: AcpOperationContext,
        source: AgentTurnCancellationSource,
    ): Boolean {
        val request = liveState.pausedPrompt?.pendingReplay ?: return false
        // The request was already read from the paused prompt, so the taken value is not needed.
        liveState.takePrompt()
        // Durable first: the anchor must be recorded before the turn is ended.
        awaitDurableState()
        endPromptBeforeDispatch(request, context, source, receiptReason = "turn_stopped_before_dispatch")
        return true
    }

    // The prompt Stop would act on, whichever side of dispatch it has reached.
    private fun preparingPrompt(): AcpWorkRequest.Prompt? {
        val pending = liveState.pendingPrompt
        // A pending prompt wins over active work, since it has not reached dispatch yet.
        pending?.request?.let { return it }
        return (liveState.activeWork?.request as? AcpWorkRequest.Prompt)
    }

}
