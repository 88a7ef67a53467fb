/*
 * Connects one prompt's UI to a voice input session that several owners may share. Ownership is
 * decided by comparing the owner object by reference with the owner held in the session state, so
 * only the view model that started a recording can finish or discard it. snapshot reads the state
 * once and builds two actions from it. The record action gets its presentation from the shared
 * helper and toggles recording. The discard action is shown only while this owner records.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.composer.AirPromptVoiceOwnership
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.icons.AirFrontendPromptUIIcons
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.Presentation
import kotlinx.coroutines.CoroutineScope
import javax.swing.JComponent

internal class AirVoiceInputViewModel(
  private val voiceInput: AirVoiceInputSession,
  private val owner: Any,
  private val targetProvider: () -> AirVoiceInputTarget?,
) : AirPromptVoiceOwnership {
  override val isActive: Boolean
    get() = voiceInput.state.value.isOwnedBy(owner)

  /**
   * Reading the state once keeps both actions consistent with each other. A fresh Presentation is
   * filled by updateVoiceInputPresentation and then copied into plain fields. Availability is
   * handed over as a lambda rather than a read value.
   */
  fun snapshot(): AirVoiceInputActions {
    val presentation = Presentation()
    val state = voiceInput.state.value
    updateVoiceInputPresentation(
      presentation = presentation,
      state = state,
      owner = owner,
      availability = { voiceInput.availability.value },
    )

    return AirVoiceInputActions(
      record = AirVoiceActionViewModel(
        text = presentation.text,
        description = presentation.description,
        icon = presentation.icon,
        isEnabled = presentation.isEnabled,
        isVisible = presentation.isVisible,
        action = ::activate,
      ),
      discard = AirVoiceActionViewModel(
        text = AgentPromptBundle.message("action.Air.Prompt.Voice.Discard.text"),
        description = AgentPromptBundle.message("action.Air.Prompt.Voice.Discard.description"),
        icon = AirFrontendPromptUIIcons.VoiceDiscard,
        isEnabled = state is AirVoiceInputService.State.Recording && state.owner === owner,
        isVisible = state is AirVoiceInputService.State.Recording && state.owner === owner,
        action = ::discardRecording,
      ),
    )
  }

  /**
   * Non-null only while the session is recording for this exact owner object, so another owner's
   * recording reads as null.
   */
  val recording: AirVoiceRecording?
    get() = (voiceInput.state.value as? AirVoiceInputService.State.Recording)
      ?.takeIf { it.owner === owner }
      ?.recording

  /**
   * Returns false and leaves the session untouched when this owner has nothing to discard, so
   * callers can tell whether a cancel was issued.
   */
  fun discardRecording(): Boolean {
    if (recording == null) {
      return false
    }
    voiceInput.cancelRecording(owner)
    return true
  }

  /**
   * Starts only from Idle with the microphone Available. If targetProvider returns null, nothing
   * happens and no error is raised.
   */
  fun startRecording() {
    if (voiceInput.state.value is AirVoiceInputService.State.Idle &&
      voiceInput.availability.value == AirVoiceInputAvailability.Available
    ) {
      targetProvider()?.let { voiceInput.startRecording(owner, it) }
    }
  }

  fun installShortcutScope(
    component: JComponent,
    scope: CoroutineScope,
  ) {
    installVoiceInputShortcutScope(component = component, voiceInputViewModel = this, scope = scope)
  }

  companion object {
    val KEY: DataKey<AirVoiceInputViewModel> = DataKey.create<AirVoiceInputViewModel>("Air.Prompt.Voice")
  }

  /**
   * The record button is a toggle. Idle starts a recording, and this owner's Recording is finished
   * rather than cancelled. Transcribing, or another owner's recording, is ignored.
   */
  private fun activate() {
    when (val state = voiceInput.state.value) {
      is AirVoiceInputService.State.Idle -> startRecording()

      is AirVoiceInputService.State.Recording -> if (state.owner === owner) {
        voiceInput.finishRecording(owner)
      }

      is AirVoiceInputService.State.Transcribing -> Unit
    }
  }
}
