package com.intellij.air.frontend.session.view.gui.ui.prompt.send

import com.intellij.air.frontend.session.view.gui.ui.prompt.models.AirPromptModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ChatSendingState
import org.jetbrains.annotations.Nls

/**
 * Typed state of the send controls, derived purely from an [AirPromptModel].
 *
 * Idle states carry the validation message; Running states carry both slots, each an
 * [AirPromptSlotSubmit] with its own enabled flag and caveat; Queueing states tell whether
 * the queue affordance is open.
 */
sealed interface AirPromptSessionSubmitState {
  /** States without a running turn. */
  sealed interface Idle : AirPromptSessionSubmitState {
    /** Reason why sending is blocked, or null if there is none. */
    @get:Nls
    val validationMessage: String?
  }

  /** Nothing sendable. */
  data class SendBlocked(@Nls override val validationMessage: String?) : Idle

  /** A sendable draft, optionally with an offer to start a new session. */
  data class ReadyToSend(
    @Nls override val validationMessage: String?,
    val newSession: AirPromptNewSessionOffer? = null,
  ) : Idle

  /** A sendable draft while a follow-up submission is still in progress. */
  data class ReadyToSendAwaitingFollowUp(@Nls override val validationMessage: String?) : Idle

  /** Agent running, the current draft is empty. */
  data class RunningEmptyDraft(
    val primary: AirPromptSlotSubmit,
    val secondary: AirPromptSlotSubmit,
  ) : Running

  /** Agent running with a sendable draft. */
  data class RunningWithDraft(
    val primary: AirPromptSlotSubmit,
    val secondary: AirPromptSlotSubmit,
  ) : Running

  /** Agent running and waiting for blocking user input; both slots are disabled. */
  data class RunningAwaitingUser(
    val primary: AirPromptSlotSubmit,
    val secondary: AirPromptSlotSubmit,
  ) : Running

  /** Queueing with the add-to-queue submit available. */
  data object QueueOpen : Queueing

  /** Queueing with the add-to-queue submit unavailable. */
  data object QueueBlocked : Queueing

  /** States with a running turn, carrying the submits of both slots. */
  sealed interface Running : AirPromptSessionSubmitState {
    val primary: AirPromptSlotSubmit
    val secondary: AirPromptSlotSubmit

    fun slotSubmit(slot: AirPromptSubmitSlot): AirPromptSlotSubmit =
      when (slot) {
        AirPromptSubmitSlot.PRIMARY -> primary
        AirPromptSubmitSlot.SECONDARY -> secondary
      }

    /** The slot carrying [submit]; the secondary slot if the primary one does not. */
    fun carrying(submit: AirPromptActiveTurnSubmit): AirPromptSlotSubmit =
      if (primary.submit == submit) primary else secondary
  }

  /** Queueing states. */
  sealed interface Queueing : AirPromptSessionSubmitState

  companion object {
    /**
     * Maps [AirPromptModel.sendingState] and the model's flags to the typed state.
     * A follow-up submission in progress disables every send path.
     */
    @Suppress("CyclomaticComplexMethod")
    fun of(input: AirPromptModel): AirPromptSessionSubmitState =
      when (input.sendingState) {
        ChatSendingState.IDLE ->
          when {
            // Order matters here: an empty draft is SendBlocked even while a follow-up is in
            // progress. Only a non-empty draft can become ReadyToSendAwaitingFollowUp.
            !input.hasContentToSend -> SendBlocked(input.validationMessage)
            input.followUpSubmissionInProgress -> ReadyToSendAwaitingFollowUp(input.validationMessage)
            else -> ReadyToSend(input.validationMessage, newSessionOffer(input))
          }
        // BLOCKED ignores both hasContentToSend and the follow-up flag.
        ChatSendingState.BLOCKED -> SendBlocked(input.validationMessage)
        // A follow-up in progress forces QueueBlocked even when add-to-queue is available.
        ChatSendingState.QUEUEING ->
          if (!input.followUpSubmissionInProgress && AirPromptActiveTurnSubmit.ADD_TO_QUEUE.isAvailable(input)) QueueOpen
          else QueueBlocked
        ChatSendingState.SENDING -> {
          // Both slots are built before classifying, because the awaiting-user check below reads
          // their enabled flags.
          val primary = slotSubmit(AirPromptSubmitSlot.PRIMARY, input)
          val secondary = slotSubmit(AirPromptSubmitSlot.SECONDARY, input)
          when {
            // An empty draft takes precedence over blocking user input, so RunningAwaitingUser
            // needs a non-empty draft. Anything not matched falls through to RunningWithDraft.
            !input.hasContentToSend -> RunningEmptyDraft(primary, secondary)
            // Blocking user input with no enabled path and no follow-up in flight.
            !input.followUpSubmissionInProgress && input.hasBlockingUserInput &&
              !primary.enabled && !secondary.enabled ->
              RunningAwaitingUser(primary, secondary)
            else -> RunningWithDraft(primary, secondary)
          }
        }
      }

    private fun newSessionOffer(input: AirPromptModel): AirPromptNewSessionOffer? {
      // Only the presence of a recommended token count matters; its value is not passed on. A null
      // count means no offer.
      input.newSessionRecommendedTokens ?: return null
      return AirPromptNewSessionOffer(input.nextPromptCostUsd, input.newSessionCostUsd)
    }

    private fun slotSubmit(slot: AirPromptSubmitSlot, input: AirPromptModel): AirPromptSlotSubmit {
      val submit = slot.activeTurnSubmit(input)
      // A follow-up in progress disables the slot whatever isAvailable says. The caveat is still
      // computed for a disabled slot.
      return AirPromptSlotSubmit(
        submit = submit,
        enabled = !input.followUpSubmissionInProgress && submit.isAvailable(input),
        caveat = submit.caveat(input),
      )
    }
  }
}
