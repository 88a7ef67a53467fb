package com.intellij.air.frontend.prompt.composer.send

import org.jetbrains.annotations.ApiStatus

/**
 * Logical role of a control rendered by the AIR prompt submit slot.
 *
 * A role is available when the toolbar shows it or when the state exposes it through Find Action.
 */
@ApiStatus.Internal
enum class AirPromptSubmitControlRole(
  /**
   * Whether the control can be used while voice input is running.
   */
  val worksDuringVoiceInput: Boolean,
) {
  SEND(worksDuringVoiceInput = false) {
    // Send is never exposed through Find Action, so it is available only while it is the toolbar
    // control.
    override fun isInFindAction(state: AirPromptSubmitViewState): Boolean = false
  },

  QUEUE(worksDuringVoiceInput = false) {
    // Queue stays reachable through Find Action in every state except Hidden, even when the
    // toolbar shows another control.
    override fun isInFindAction(state: AirPromptSubmitViewState): Boolean = state != AirPromptSubmitViewState.Hidden
  },

  STOP(worksDuringVoiceInput = true) {
    override fun isInFindAction(state: AirPromptSubmitViewState): Boolean = state is AirPromptSubmitViewState.Running
  },

  SPLIT(worksDuringVoiceInput = false) {
    override fun isInFindAction(state: AirPromptSubmitViewState): Boolean = false
  };

  /**
   * Available when the state's toolbar control is this role or when Find Action exposes it.
   */
  fun isAvailableIn(state: AirPromptSubmitViewState): Boolean =
    state.toolbarControl == this || isInFindAction(state)

  /** Whether the state exposes this control through Find Action. */
  abstract fun isInFindAction(state: AirPromptSubmitViewState): Boolean
}
