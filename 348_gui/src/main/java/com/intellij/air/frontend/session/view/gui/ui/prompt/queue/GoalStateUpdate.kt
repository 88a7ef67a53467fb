/*
 * Applies a goal state to the panel, selecting the goal tab when an unfinished objective differs
 * from the stored one.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState

internal class GoalStateUpdate(
  private val state: ThreadGuiGoalViewState,
  private val panel: AirFollowUpQueueTabbedPanel,
) {
  fun run() {
    val nextObjective = state.goal?.takeIf { it.status != "complete" }?.objective
    if (nextObjective != null && nextObjective != panel.goalObjective) {
      panel.selectedTab = AirFollowUpQueueTabbedPanel.Tab.GOAL
      // The first state received only selects the tab; later changes also expand the dock.
      if (panel.goalStateReceived) {
        panel.expandDock()
      }
    }
    panel.goalStateReceived = true
    panel.goalObjective = nextObjective
    panel.refresh()
  }
}
