/*
 * Mirrors the latest sticky plan into the queue panel on the UI dispatcher; collectLatest drops an
 * unfinished update when a newer value arrives.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.model.StickyPlanState
import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.openapi.application.UI
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectStickyPlanStates(
  panel: AirFollowUpQueueTabbedPanel,
  states: StateFlow<StickyPlanState?>,
) {
  states.collectLatest { state ->
    withContext(Dispatchers.UI) {
      // An empty plan, or one whose items are all DONE, becomes null.
      val nextState = state?.takeIf { it.plan.isNotEmpty() && it.plan.any { item -> item.status != ThreadGuiItemStatus.DONE } }
      val pendingGoalVisible = panel.goalStates?.value?.goal?.status?.let { it != "complete" } == true
      if (nextState != null && panel.planState == null && !pendingGoalVisible) {
        panel.selectTodoForNewPlan(panel.planStateReceived)
      }
      panel.planStateReceived = true
      panel.planState = nextState
      panel.todoContent.render(nextState)
      applyMediumFontRecursively(panel.todoContent as JComponent)
      panel.refresh()
    }
  }
}
