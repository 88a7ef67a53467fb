/*
 * Links a voice input view model to a Swing component so shortcut actions can find it by walking
 * up from a focused component, and removes the link when the given scope's job completes.
 */
package com.intellij.air.frontend.prompt.ui.voice

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.openapi.util.Key
import com.intellij.ui.ClientProperty
import java.awt.Component
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

private val VOICE_INPUT_SCOPE_KEY = Key.create<AirVoiceInputViewModel>("Air.Prompt.Voice.Scope")

internal fun installVoiceInputShortcutScope(component: JComponent, viewModel: AirVoiceInputViewModel, scope: CoroutineScope) {
  ClientProperty.put(component, VOICE_INPUT_SCOPE_KEY, viewModel)
  scope.coroutineContext.job.invokeOnCompletion {
    // Clears the property only if it still holds this view model, so a newer installation on the
    // same component survives an older scope ending.
    if (ClientProperty.get(component, VOICE_INPUT_SCOPE_KEY) === viewModel) {
      ClientProperty.put(component, VOICE_INPUT_SCOPE_KEY, null)
    }
  }
  if (component !is AirPromptEditorTextField) return
  val publication = component.addUiDataProvider(AirVoiceInputOwnershipDataProvider(viewModel))
  scope.coroutineContext.job.invokeOnCompletion { publication.close() }
}

internal fun voiceInputInScope(component: Component?): AirVoiceInputViewModel? =
  ClientProperty.findInHierarchy(component, VOICE_INPUT_SCOPE_KEY)
