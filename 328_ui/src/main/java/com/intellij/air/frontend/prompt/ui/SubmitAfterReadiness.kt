/*
 * Ends the readiness wait, launches the prompt immediately, then recomputes whether sending is
 * available.
 */
package com.intellij.air.frontend.prompt.ui

internal fun AgentPromptPaletteSubmitViewModel.submitAfterReadiness(
  promptText: String,
  extensionTab: AgentPromptPaletteExtensionTab,
) {
  submissionState.waitingForReadiness = false
  launchNow(promptText, extensionTab)
  updateSendAvailability()
}
