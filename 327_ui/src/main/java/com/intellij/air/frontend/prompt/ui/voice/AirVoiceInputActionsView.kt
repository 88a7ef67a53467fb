/*
 * Builds the voice toolbar and recording view around an owner view. While that owner holds the
 * voice session, the regular components are hidden. States reported by the watcher go through
 * renderState, which sets their visibility and then hands the actions component plus the regular
 * components to the owner view for rendering.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.ui.AgentPromptContextToolbar
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope

/** Voice status/control actions that hide the regular components while their owner is active. */
internal class AirVoiceInputActionsView(
  project: Project,
  private val scope: CoroutineScope,
  targetProvider: () -> AirVoiceInputTarget?,
  private val regularComponents: List<JComponent>,
  onOwnerActiveChanged: (Boolean) -> Unit = {},
  private val voiceInput: AirVoiceInputSession = AirVoiceInputService.getInstance(project),
) {
  private val ownerView = AirVoiceInputOwnerView(voiceInput, targetProvider, onOwnerActiveChanged)

  private val voiceToolbar = AgentPromptContextToolbar(
    "Air.Prompt.Voice.Group",
    AirVoiceInputDataProvider(ownerView.viewModel),
  )

  val actionsComponent: JComponent = voiceToolbar.component
  val recordingComponent: JComponent = ownerView.recordingView

  val owner: Any get() = ownerView.owner

  init {
    // The watcher is kept only for its effect: it is tied to scope, and its callback feeds state
    // changes into renderState.
    AirVoiceInputToolbarWatcher(scope, voiceInput, ownerView.owner, voiceToolbar) { renderState(it) }
  }

  fun installShortcutScope(component: JComponent) {
    ownerView.viewModel.installShortcutScope(component, scope)
  }

  fun startRecording() {
    ownerView.viewModel.startRecording()
  }

  private fun renderState(state: AirVoiceInputService.State) {
    val ownerActive = ownerView.owns(state)
    regularComponents.forEach { component -> component.isVisible = !ownerActive }
    ownerView.render(state, listOf(actionsComponent) + regularComponents)
  }
}
