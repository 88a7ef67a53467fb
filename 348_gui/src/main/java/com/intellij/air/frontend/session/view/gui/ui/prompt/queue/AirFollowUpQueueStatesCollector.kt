/*
 * Pushes each AirAllChangesViewState into the panel on the UI dispatcher. collectLatest drops an
 * apply still waiting when a newer state arrives. It never returns by itself, so cancel the caller
 * to stop.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesViewState
import com.intellij.openapi.application.UI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AirFollowUpQueueTabbedPanel.collectStates(states: StateFlow<AirAllChangesViewState>) {
  states.collectLatest { state ->
    withContext(Dispatchers.UI) { applyAllChangesState(state) }
  }
}
