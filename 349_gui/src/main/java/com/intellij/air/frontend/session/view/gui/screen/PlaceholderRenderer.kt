/*
 * Redraws the composer placeholder for each emitted completion entry, and the entry may be null.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import kotlinx.coroutines.flow.FlowCollector

private class PlaceholderRenderer(private val screen: ThreadGuiThreadScreen) : FlowCollector<AgentPromptCommandCompletionEntry?> {
  override suspend fun emit(value: AgentPromptCommandCompletionEntry?) {
    // The entry is paired with the metadata value read at the moment of emission, not with a value
    // carried by the flow.
    screen.composerStatus.renderPlaceholder(screen.viewModel.metadata.value, value)
  }
}
