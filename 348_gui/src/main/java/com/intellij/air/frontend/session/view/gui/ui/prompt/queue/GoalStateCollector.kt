/*
 * Switches to the UI dispatcher and applies one goal view state to the panel, so the update's
 * panel changes run on the UI thread.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState
import com.intellij.openapi.application.getUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GoalStateCollector(
  private val panel: AirFollowUpQueueTabbedPanel,
) {
  suspend operator fun invoke(state: ThreadGuiGoalViewState) {
    withContext(Dispatchers.getUI()) {
      GoalStateUpdate(state, panel).run()
    }
  }
}
