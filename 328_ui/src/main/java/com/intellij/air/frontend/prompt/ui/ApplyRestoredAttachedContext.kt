package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptRestorableContext

/**
 * Applies restored manual context and completes the pending restore, unless the project is already disposed.
 */
internal fun applyRestoredAttachedContext(
  controller: AgentPromptPaletteSessionController,
  restored: Map<String, List<AgentPromptContextItem>>,
  pending: AgentPromptRestorableContext,
) {
  // A disposed project returns before anything runs, so the pending restore is left uncompleted.
  if (controller.project.isDisposed) return

  controller.contextController.applyRestoredManualContext(restored)
  controller.draftController.completeAttachedContextRestore(pending)
  // Recomputed after both updates so it reflects the restored context.
  controller.updateSendAvailability()
}
