/*
 * Opens the prompt library chooser by handing source and history entries unchanged to the session
 * controller.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntry

internal fun openPromptLibraryChooser(
  controller: AgentPromptPaletteSessionController,
  sourceEntries: List<AgentPromptReusableSourceEntry>,
  historyEntries: List<AgentPromptHistoryEntry>,
) {
  controller.showPromptLibraryChooser(sourceEntries, historyEntries)
}
