/*
 * Feeds each plan path from the flow into applyPlanPath on the UI dispatcher until cancelled.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AirFollowUpQueueTabbedPanel.collectPlanPaths(
  paths: StateFlow<String?>,
) {
  // A newer path cancels an unfinished apply.
  paths.collectLatest { path ->
    withContext(Dispatchers.UI) {
      applyPlanPath(path)
    }
  }
}
