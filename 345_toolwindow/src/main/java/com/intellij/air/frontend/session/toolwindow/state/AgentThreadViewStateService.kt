/*
 * Keeps a StateFlow of the header's view state in step with the shared agent settings. Each setter
 * first writes to settings and then calls publish(), which rebuilds the snapshot from the settings
 * plus the archived range preset. A coroutine also republishes on every settings emission, so
 * changes made elsewhere reach collectors too.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Owns thread-management UI state for the agent tool window header.
 *
 * The state is projected from shared agent settings.
 */
@Service(Service.Level.APP)
class AgentThreadViewStateService(cs: CoroutineScope) {
  /**
   * Looked up on each access rather than cached.
   */
  private val settings: AgentSettings
    get() = ApplicationManager.getApplication().service()

  /**
   * Kept only in this service and never written to settings. It must stay declared above
   * mutableState, because that initializer reads it through currentState().
   */
  private var archivedRangePreset: AgentThreadArchivedRangePreset = AgentThreadArchivedRangePreset.ALL

  /**
   * Makes each publish read settings and set the flow as one step, so a slower caller cannot
   * overwrite a newer snapshot with an older one.
   */
  private val publishLock = Any()

  private val mutableState = MutableStateFlow(currentState())
  val state: StateFlow<AgentThreadViewState> = mutableState.asStateFlow()

  init {
    // Runs in the scope passed to the service and stops when that scope is cancelled.
    cs.launch {
      settings.stateFlow.collect {
        publish()
      }
    }
  }

  /**
   * Publishes right away instead of waiting for the settings collector.
   */
  fun setMode(mode: AgentThreadViewMode) {
    settings.setSessionFilterMode(mode.toSessionFilterMode())
    publish()
  }

  /**
   * For example, adding DONE to {ACTIVE} gives ALL. Removing ACTIVE from {ACTIVE} leaves an empty
   * set, which maps back to ACTIVE, so the last state cannot be cleared.
   */
  fun setStateIncluded(filter: AgentSessionStateFilter, included: Boolean) {
    val updated = state.value.includedStates.toMutableSet()
    if (included) {
      updated += filter
    }
    else {
      updated -= filter
    }
    setMode(updated.toAgentThreadViewMode())
  }

  fun setStatusIncluded(status: SessionStatusFilter, included: Boolean) {
    val updated = state.value.includedStatuses.toMutableSet()
    if (included) {
      updated += status
    }
    else {
      updated -= status
    }
    // An empty set is stored as it is.
    settings.setSessionIncludedStatuses(updated)
    publish()
  }

  fun setGroupBy(groupBy: SessionGroupBy) {
    settings.setSessionGroupBy(groupBy)
    publish()
  }

  fun setSessionsVisibleLimit(limit: SessionsVisibleLimit) {
    settings.setSessionsVisibleLimit(limit)
    // Paging counts are reset before publishing, so no counts tied to the old limit remain.
    SessionTreePagingUiState.getInstance().resetVisibleSessionCounts()
    publish()
  }

  fun setArchivedRangePreset(preset: AgentThreadArchivedRangePreset) {
    archivedRangePreset = preset
    publish()
  }

  private fun currentState(): AgentThreadViewState {
    return settings.state.toAgentThreadViewState(archivedRangePreset)
  }

  private fun publish() {
    synchronized(publishLock) {
      mutableState.value = currentState()
    }
  }
}
