/*
 * Pushes the dock-listed subagents, as row states, into the queue panel on the EDT, keeping only
 * the newest snapshot via collectLatest.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectSubagents(
  panel: AirFollowUpQueueTabbedPanel,
  states: StateFlow<List<ThreadGuiSubagent>>,
) {
  states.collectLatest { value ->
    withContext(Dispatchers.EDT) {
      // Counts every snapshot, including ones skipped below as unchanged.
      panel.subagentSnapshotCount++
      val nextAgents = value.filter { it.listedInDock }.map { it.toRowState() }
      // List equality compares rows pairwise with their equals.
      if (panel.agents == nextAgents) return@withContext
      panel.agents = nextAgents
      panel.reconcileAgentsList()
      panel.refresh()
    }
  }
}
