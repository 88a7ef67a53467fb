package com.intellij.air.frontend.session.view.gui.ui.prompt.models

import com.intellij.openapi.actionSystem.DataKey

/**
 * UI model for prompt composition state and submit behavior.
 *
 * Implementations provide query (getText) and command (methods) operations
 * for the prompt/input UI.
 */
interface AirPromptModel {
    /**
     * Gets the current prompt text.
     */
    fun getText(): String

    /**
     * Gets whether the prompt contains content that can be submitted or queued.
     */
    fun getHasContentToSend(): Boolean

    /**
     * Gets the current sending state for button presentation and actions.
     */
    fun getSendingState(): ChatSendingState

    /**
     * Gets a message to display when the submit button is disabled.
     *
     * Returns null when no validation issue exists.
     */
    fun getValidationMessage(): String?

    /**
     * Gets whether a follow-up submission is still in progress.
     */
    fun getFollowUpSubmissionInProgress(): Boolean

    /**
     * Gets whether the current in-flight turn can be steered immediately.
     */
    fun getCanSendNow(): Boolean

    /**
     * Gets whether queued follow-up dispatch is paused.
     */
    fun getQueuePaused(): Boolean = false

    /**
     * Gets whether the session is waiting on blocking user input.
     */
    fun getHasBlockingUserInput(): Boolean = false

    /**
     * Submits or queues the prompt based on the current sending state.
     */
    fun onSend()

    /**
     * Adds the current composer contents to the queue.
     */
    fun onAddToQueue()

    /**
     * Steers the current in-flight turn immediately.
     */
    fun onSendNow()

    /**
     * Actions reach the model through this key. getQueuePaused and getHasBlockingUserInput default
     * to false, so an implementation that leaves them out never reports a paused queue or blocking
     * input, and its add-to-queue requests pass those checks.
     */
    companion object {
        /**
         * DataKey for retrieving the AirPromptModel from the data context.
         */
        val DATA_KEY: DataKey<AirPromptModel> = DataKey.create("AirPromptModel")
    }
}
