/*
 * Pairs a private owner token with a view model and a recording view. Each render shows the
 * recording, revalidates the affected parents and reports changes in owner activity.
 */
package com.intellij.air.frontend.prompt.ui.voice

import javax.swing.JComponent

internal class AirVoiceInputOwnerView(
  voiceInput: AirVoiceInputSession,
  targetProvider: () -> AirVoiceInputTarget?,
  private val onOwnerActiveChanged: (Boolean) -> Unit,
) {
  /**
   * A plain Object has identity equality, so only this instance can match in ownership checks.
   */
  val owner: Any = Object()
  val viewModel = AirVoiceInputViewModel(voiceInput, owner, targetProvider)
  val recordingView = AirVoiceRecordingView()
  var isOwnerActive: Boolean = false
    private set

  fun owns(state: AirVoiceInputService.State): Boolean = state.isOwnedBy(owner)

  fun render(
    state: AirVoiceInputService.State,
    laidOutParts: List<JComponent> = emptyList(),
  ) {
    recordingView.show(viewModel.recording)
    (listOf(recordingView) + laidOutParts)
      .mapNotNull { it.parent }
      .distinct()
      .forEach { parent ->
        parent.revalidate()
        parent.repaint()
      }

    val ownsState = owns(state)
    // The callback fires only when ownership flips, not on every render.
    if (isOwnerActive != ownsState) {
      isOwnerActive = ownsState
      onOwnerActiveChanged(ownsState)
    }
  }
}
