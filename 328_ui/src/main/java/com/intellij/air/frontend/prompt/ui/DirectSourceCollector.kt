/*
 * Turns each session metadata emission into a refresh of the controller's presentation; the
 * emitted value itself is never read.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import kotlinx.coroutines.flow.FlowCollector

internal class DirectSourceCollector(
  private val controller: AgentPromptLaunchSettingsController,
) : FlowCollector<ThreadGuiSessionMetadata> {
  override suspend fun emit(value: ThreadGuiSessionMetadata) {
    controller.refreshPresentation()
  }
}
