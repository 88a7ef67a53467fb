package com.intellij.air.frontend.prompt.composer.send.actions

import com.intellij.air.frontend.prompt.composer.AirPromptVoiceOwnership
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitControlRole
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewModel
import com.intellij.air.frontend.prompt.composer.send.AirPromptSubmitViewState
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import org.jetbrains.annotations.ApiStatus

/** Voice dictation is active in this composer. */
@ApiStatus.Internal
fun AnActionEvent.isComposerVoiceInputActive(): Boolean =
  dataContext.getData(AirPromptVoiceOwnership.DATA_KEY)?.isActive == true

/**
 * A missing view model counts as Hidden, so callers always get a state and never null.
 */
internal fun DataContext.submitViewState(): AirPromptSubmitViewState =
  getData(AirPromptSubmitViewModel.DATA_KEY)?.state?.value ?: AirPromptSubmitViewState.Hidden

/**
 * The current view state if [control] is available in it and not blocked by voice dictation
 * ([AirPromptSubmitControlRole.worksDuringVoiceInput]), or `null`.
 */
internal fun AnActionEvent.availableSubmitViewState(control: AirPromptSubmitControlRole): AirPromptSubmitViewState? {
  // Voice dictation blocks every control that does not declare it works during voice input,
  // whatever the state.
  if (isComposerVoiceInputActive() && !control.worksDuringVoiceInput) return null
  return dataContext.submitViewState().takeIf(control::isAvailableIn)
}

/**
 * Resolves this button's visibility for [control] and returns the gating state, or `null` when hidden.
 *
 * In the toolbar, the control is visible only when it is the state's
 * [AirPromptSubmitViewState.toolbarControl] and voice dictation is inactive; elsewhere, visibility
 * follows [AirPromptSubmitControlRole.isInFindAction].
 */
internal fun AnActionEvent.applySubmitControlVisibility(control: AirPromptSubmitControlRole): AirPromptSubmitViewState? {
  val state = availableSubmitViewState(control)
  if (state == null) {
    // Hiding also disables the control, so its shortcut cannot fire while it is unavailable.
    presentation.isEnabledAndVisible = false
    return null
  }
  // Only visibility is set here; enablement is left to the calling action.
  presentation.isVisible = if (isFromActionToolbar) {
    // Dictation hides even controls that work during voice input from the toolbar. Only one
    // control, the state's toolbarControl, shows there at a time.
    state.toolbarControl == control && !isComposerVoiceInputActive()
  }
  else {
    control.isInFindAction(state)
  }
  return state
}

/** The view model to perform through, or `null` while voice dictation is active. */
internal fun AnActionEvent.performableSubmitViewModel(): AirPromptSubmitViewModel? =
  if (isComposerVoiceInputActive()) null else dataContext.getData(AirPromptSubmitViewModel.DATA_KEY)

/** The composer's view model, but only while it is running. */
internal fun runningSubmitViewModel(context: DataContext): AirPromptSubmitViewModel? =
  context.getData(AirPromptSubmitViewModel.DATA_KEY)?.takeIf { it.state.value is AirPromptSubmitViewState.Running }
