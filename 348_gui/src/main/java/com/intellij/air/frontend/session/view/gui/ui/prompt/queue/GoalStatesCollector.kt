/*
 * Passes each goal state from the flow to a new GoalStateCollector; collectLatest cancels an
 * unfinished update when a newer state arrives.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal class GoalStatesCollector(
  private val states: StateFlow<ThreadGuiGoalViewState>,
  private val panel: AirFollowUpQueueTabbedPanel,
) {
  suspend fun run(): Nothing {
    states.collectLatest { GoalStateCollector(panel).invoke(it) }
    // StateFlow collection never completes normally.
    error("StateFlow collection completed unexpectedly")
  }
}
