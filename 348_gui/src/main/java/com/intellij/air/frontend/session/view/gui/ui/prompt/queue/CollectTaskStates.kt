/*
 * Feeds each task list from the flow into applyActiveTasks on the UI dispatcher, running until
 * cancelled since a StateFlow never completes.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AirFollowUpQueueTabbedPanel.collectTaskStates(
  states: StateFlow<List<ThreadGuiAsyncTask>>,
) {
  // A newer list cancels an unfinished apply.
  states.collectLatest { value ->
    withContext(Dispatchers.UI) {
      applyActiveTasks(value)
    }
  }
}
