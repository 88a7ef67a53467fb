/*
 * Turns the current session state into prompt answers and actions, with no stored state of its
 * own. Every getter calls its provider lambdas afresh on each call, so results follow the latest
 * session and preference values. The three command methods use those getters to decide whether to
 * call the matching action lambda.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.prompt.hasSubmittablePromptContent

/**
 * Default [AirPromptModel] implementation backed by session metadata and preferences state.
 *
 * Computes [getSendingState] from turn execution state:
 * - [ChatSendingState.SENDING] when a prompt turn is active
 * - [ChatSendingState.BLOCKED] while submitting or before preferences are ready
 * - [ChatSendingState.QUEUEING] when waiting on session titles
 * - [ChatSendingState.IDLE] when the session can send
 * - [ChatSendingState.BLOCKED] otherwise
 */
class ThreadGuiPromptModel(
    private val textProvider: () -> String,
    private val metadataProvider: () -> ThreadGuiSessionMetadata,
    private val submittingProvider: () -> Boolean,
    private val validationMessageProvider: () -> String?,
    private val sendAction: () -> Unit,
    private val cancelAction: () -> Unit,
    private val preferencesReadyProvider: () -> Boolean = { true },
    private val addToQueueAction: () -> Unit = {},
    private val sendNowAction: () -> Unit = {},
    private val followUpSubmissionInProgressProvider: () -> Boolean = { false },
    private val queuePausedProvider: () -> Boolean = { false },
    private val explicitContextItemCountProvider: () -> Int = { 0 }
) : AirPromptModel {
    override fun getText(): String = textProvider()

    // Only whether the explicit context count is above zero is passed on, so a prompt with no text
    // but one context item can still count as having content.
    override fun getHasContentToSend(): Boolean =
        hasSubmittablePromptContent(
            textProvider(),
            explicitContextItemCountProvider() > 0
        )

    // Metadata is read once, so all metadata checks below see the same value.
    override fun getSendingState(): ChatSendingState {
        val metadata = metadataProvider()
        // Order decides ties: an active turn gives SENDING even while submitting, and pending
        // session titles give QUEUEING even when canSend is true, e.g. no active turn, not
        // submitting, preferences ready, one pending title and canSend true gives QUEUEING.
        return when {
            metadata.promptTurnActive -> ChatSendingState.SENDING
            submittingProvider() -> ChatSendingState.BLOCKED
            !preferencesReadyProvider() -> ChatSendingState.BLOCKED
            metadata.waitingOnSessionTitles.isNotEmpty() -> ChatSendingState.QUEUEING
            metadata.canSend -> ChatSendingState.IDLE
            else -> ChatSendingState.BLOCKED
        }
    }

    override fun getValidationMessage(): String? = validationMessageProvider()

    override fun getFollowUpSubmissionInProgress(): Boolean = followUpSubmissionInProgressProvider()

    override fun getCanSendNow(): Boolean = metadataProvider().canSteer

    override fun getQueuePaused(): Boolean = queuePausedProvider()

    override fun getHasBlockingUserInput(): Boolean = metadataProvider().hasBlockingUserInput

    // The send button therefore doubles as cancel during an active turn, and in BLOCKED a press
    // does nothing.
    override fun onSend() {
        when (getSendingState()) {
            ChatSendingState.SENDING -> cancelAction()
            ChatSendingState.QUEUEING -> addToQueueAction()
            ChatSendingState.IDLE -> sendAction()
            ChatSendingState.BLOCKED -> Unit
        }
    }

    // Nothing is queued while the queue is paused or the session waits on blocking user input.
    override fun onAddToQueue() {
        if (!getQueuePaused() && !getHasBlockingUserInput()) {
            addToQueueAction()
        }
    }

    // Nothing is done unless the current metadata reports the turn as steerable.
    override fun onSendNow() {
        if (getCanSendNow()) {
            sendNowAction()
        }
    }
}
