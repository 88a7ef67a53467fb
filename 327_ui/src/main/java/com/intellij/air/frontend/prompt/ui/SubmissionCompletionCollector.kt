/*
 * Reacts to each submission completion, but only when the launch succeeded: it reports the
 * submitted context, releases pending images, clears the draft unless the palette kind owns it,
 * and closes the host.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

private class SubmissionCompletionCollector(
  private val controller: AgentPromptPaletteSessionController,
) : FlowCollector<AgentPromptSubmissionCompletion> {
  override suspend fun emit(value: AgentPromptSubmissionCompletion) {
    if (value.result.launched) {
      controller.reportOwnedContextSubmitted(value.request)
      controller.contextController.flushPendingImageReleases()
      if (!controller.kind.ownsDraft) {
        controller.clearSubmittedDraft()
      }
      controller.closeHost()
    }
  }
}
