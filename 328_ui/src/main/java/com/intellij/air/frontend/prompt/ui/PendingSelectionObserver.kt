/*
 * Feeds each non-null pending run-mode selection, in order, to a RunModeSelectionCollector bound
 * to this controller.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.filterNotNull

internal suspend fun AgentPromptLaunchSettingsController.observePendingSelections() {
  runModeState.pendingSelection.filterNotNull().collect(RunModeSelectionCollector(this))
}
