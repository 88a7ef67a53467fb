/*
 * Adapts an AirVoiceInputControls to the CodeNoteFieldControls contract by exposing its actions
 * component, its lane component and its active flow.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteFieldControls
import com.intellij.air.frontend.prompt.api.AirVoiceInputControls
import com.intellij.air.frontend.prompt.api.AirVoiceInputControlsService
import java.awt.Component
import javax.swing.JComponent
import kotlinx.coroutines.flow.StateFlow

internal class CodeNoteFieldVoiceControls(
  voice: AirVoiceInputControls,
) : CodeNoteFieldControls {
  override val fieldComponent: JComponent = voice.actionsComponent

  override val footerComponent: JComponent = voice.laneComponent

  override val isActive: StateFlow<Boolean> = voice.isActive

  /**
   * Escape is consumed only when the voice input service exists and discardRecording returns true;
   * otherwise this returns false.
   */
  override fun takeEscape(focusOwner: Component?): Boolean =
    AirVoiceInputControlsService.getInstanceOrNull()?.discardRecording(focusOwner) == true
}
