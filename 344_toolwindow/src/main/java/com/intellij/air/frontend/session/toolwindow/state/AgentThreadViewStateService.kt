/*
 * Keeps one StateFlow of the agent thread view state, built from the app sessions settings, the
 * host session-list settings and an archived range preset held only here. Each setter writes to
 * the settings that own the option and then publishes right away. Collectors on both settings
 * flows republish when those settings change from elsewhere. A change to the visible limit also
 * resets the tree's paging counters.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.settings.AgentSessionListChoice
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.toSessionFilterMode
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

@Service(Service.Level.APP)
internal class AgentThreadViewStateService(cs: CoroutineScope) {
  /**
   * Kept only in memory, unlike the other options, and read by currentState, so it must be
   * declared before mutableState.
   */
  private var archivedRangePreset: AgentThreadArchivedRangePreset = AgentThreadArchivedRangePreset.ALL
  private val publishLock = Any()
  private val mutableState = MutableStateFlow(currentState())

  val state: StateFlow<AgentThreadViewState> = mutableState.asStateFlow()

  init {
    cs.launch {
      // A StateFlow's collect delivers its current value first, so each collector also publishes
      // once on start.
      settings.stateFlow.collect { publish() }
    }
    cs.launch {
      hostSettings.state.collect { publish() }
    }
    // Reset paging counters whenever the visible limit changes after the initial value.
    cs.launch {
      // distinctUntilChanged ignores host changes that leave the limit alone, and drop(1) skips
      // the first initialized value so startup does not reset counts.
      hostSettings.state
        .filter { it.isInitialized }
        .map { it.sessionPlacement.sessionList.visibleLimit }
        .distinctUntilChanged()
        .drop(1)
        .collect { SessionTreePagingUiState.getInstance().resetVisibleSessionCounts() }
    }
  }

  private val settings: AirSessionsSettings
    get() = service()

  private val hostSettings: AgentHostSettingsState
    get() = service()

  fun setMode(mode: AgentThreadViewMode) {
    hostSettings.setSessionList(AgentSessionListChoice.Filter(mode.toSessionFilterMode()))
    publish()
  }

  fun setStatusIncluded(status: SessionStatusFilter, included: Boolean) {
    // Works on a copy; adding a status already present or removing an absent one leaves the set
    // the same, but it is still written and published.
    val statuses = hostSettings.state.value.sessionPlacement.sessionList.includedStatuses.toMutableSet()
    if (included) {
      statuses.add(status)
    }
    else {
      statuses.remove(status)
    }
    hostSettings.setSessionList(AgentSessionListChoice.Statuses(statuses))
    publish()
  }

  fun setShowServiceSessions(show: Boolean) {
    settings.setShowServiceSessions(show)
    publish()
  }

  fun setMultilineSessionRenderer(enabled: Boolean) {
    settings.setMultilineSessionRenderer(enabled)
    publish()
  }

  fun setClassicalTreeView(enabled: Boolean) {
    settings.setClassicalTreeView(enabled)
    publish()
  }

  fun setGroupBy(groupBy: SessionGroupBy) {
    hostSettings.setSessionList(AgentSessionListChoice.GroupBy(groupBy))
    publish()
  }

  fun setSessionsVisibleLimit(limit: SessionsVisibleLimit) {
    hostSettings.setSessionList(AgentSessionListChoice.VisibleLimit(limit))
    // Resets at once rather than waiting for the watcher in init, so a limit change made here can
    // reset the counts twice.
    SessionTreePagingUiState.getInstance().resetVisibleSessionCounts()
    publish()
  }

  fun setArchivedRangePreset(preset: AgentThreadArchivedRangePreset) {
    archivedRangePreset = preset
    publish()
  }

  private fun currentState(): AgentThreadViewState {
    return settings.state.toAgentThreadViewState(
      hostSettings.state.value.sessionPlacement.sessionList,
      archivedRangePreset,
    )
  }

  /**
   * The lock makes building and storing a snapshot one step, so an older snapshot can't overwrite
   * a newer one; MutableStateFlow does not notify collectors when the new state equals the old.
   */
  internal fun publish() {
    synchronized(publishLock) {
      mutableState.value = currentState()
    }
  }
}
