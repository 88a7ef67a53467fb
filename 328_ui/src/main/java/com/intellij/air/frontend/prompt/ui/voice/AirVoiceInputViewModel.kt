/*
 * Turns the current voice-input state into two button models, microphone and discard, and sends
 * the microphone click back into the same service. Each snapshot() call reads the state once,
 * fills a fresh Presentation through updateVoiceInputPresentation and copies its fields out, so
 * the returned models do not follow later state changes. Ownership is checked by identity: only
 * the owner passed here can discard or finish a recording it started.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.icons.AirFrontendPromptUIIcons
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor

class AirVoiceInputViewModel(
  private val voiceInput: AirVoiceInputService,
  private val owner: Any,
  private val editorProvider: () -> Editor?,
) {
  fun snapshot(): AirVoiceInputActions {
    val presentation = Presentation()
    val currentState = voiceInput.state.value
    updateVoiceInputPresentation(
      presentation = presentation,
      state = currentState,
      owner = owner,
      currentAvailability = { AirVoiceRouteState.getInstance().availability.value },
    )
    return AirVoiceInputActions(
      microphone = AirVoiceActionViewModel(
        text = presentation.text,
        description = presentation.description,
        icon = presentation.icon,
        isEnabled = presentation.isEnabled,
        isVisible = presentation.isVisible,
        action = { activate() },
      ),
      discard = AirVoiceActionViewModel(
        text = AgentPromptBundle.message("action.Air.Prompt.Voice.Discard.text"),
        description = AgentPromptBundle.message("action.Air.Prompt.Voice.Discard.description"),
        icon = AirFrontendPromptUIIcons.VoiceDiscard,
        isEnabled = currentState is AirVoiceInputService.State.Recording && currentState.owner === owner,
        isVisible = currentState is AirVoiceInputService.State.Recording && currentState.owner === owner,
        action = { voiceInput.cancelRecording(owner) },
      ),
    )
  }

  private fun activate() {
    when (val currentState = voiceInput.state.value) {
      is AirVoiceInputService.State.Idle -> if (AirVoiceRouteState.getInstance().availability.value == AirVoiceInputAvailability.Available) {
        // Availability is read again at click time rather than taken from the snapshot, and with
        // no editor the click does nothing.
        editorProvider()?.let { editor ->
          voiceInput.startRecording(owner = owner, editor = editor)
        }
      }
      is AirVoiceInputService.State.Recording -> if (currentState.owner === owner) {
        voiceInput.finishRecording(owner)
      }
      is AirVoiceInputService.State.Transcribing -> Unit
    }
  }
}
