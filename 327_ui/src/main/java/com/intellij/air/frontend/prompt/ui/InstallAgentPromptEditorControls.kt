/*
 * Builds optional voice input controls for a prompt composer and installs them in the view's
 * editor area, together with optional suggestions. installAgentPromptEditorControls returns null
 * when no voice configuration is given. The public simulated variant always passes a
 * configuration, so it can require a non-null result.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputSimulation
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputTarget
import com.intellij.openapi.project.Project
import com.intellij.ui.EditorTextField
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

internal fun installAgentPromptEditorControls(
  view: AgentPromptComposerFormView,
  suggestions: JComponent?,
  voiceConfiguration: AgentPromptVoiceInputConfiguration?,
): AirVoiceInputControlsView? {
  // target is a lambda, so the editor is looked up again each time it is asked for. When the
  // provider yields null there is no target.
  val voiceControls = voiceConfiguration?.let { configuration ->
    AirVoiceInputControlsView(
      project = configuration.project,
      scope = configuration.scope,
      target = { configuration.editorProvider()?.let(AirVoiceInputTarget::PromptEditor) },
      leadingControls = view.messageLeadingControls,
      trailingControls = view.trailingToolbar,
      accessibilityActiveToken = configuration.onOwnerActiveChanged,
      simulation = configuration.simulation,
    )
  }
  // This runs even when voiceControls is null, so suggestions are still installed when there is no
  // voice input.
  view.installEditorControls(suggestions, voiceControls)
  return voiceControls
}

/**
 * checkNotNull cannot fail here because a configuration is always passed. The editor is read from
 * promptArea only when the target lambda runs.
 */
@ApiStatus.Internal
fun installSimulatedAgentPromptVoiceInput(
  view: AgentPromptComposerFormView,
  promptArea: EditorTextField,
  project: Project,
  scope: CoroutineScope,
  simulation: AirVoiceInputSimulation,
  onOwnerActiveChanged: (Boolean) -> Unit = {},
): AirVoiceInputControlsView =
  checkNotNull(
    installAgentPromptEditorControls(
      view,
      null,
      AgentPromptVoiceInputConfiguration(
        project = project,
        scope = scope,
        editorProvider = { promptArea.editor },
        simulation = simulation,
        onOwnerActiveChanged = onOwnerActiveChanged,
      ),
    )
  )
