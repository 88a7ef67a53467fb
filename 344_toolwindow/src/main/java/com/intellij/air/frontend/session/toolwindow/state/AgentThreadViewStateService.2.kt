/*
 * Translates the persisted session-list settings into the tool window's AgentThreadViewState. The
 * settings' SessionFilterMode is mapped onto an AgentThreadViewMode, while the other list options
 * and three display flags read from the settings state are copied across unchanged. includedStates
 * separately gives the set of state filters that a view mode covers.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.frontend.core.settings.classicalTreeViewValue
import com.intellij.air.frontend.core.settings.multilineSessionRendererValue
import com.intellij.air.frontend.core.settings.showServiceSessionsValue
import com.intellij.air.settings.AgentSessionListOptions
import com.intellij.air.settings.SessionFilterMode
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.AgentThreadViewMode

/**
 * ALL covers both filters, while ACTIVE yields only ACTIVE and ARCHIVED yields only DONE.
 */
fun AgentThreadViewMode.includedStates(): Set<AgentSessionStateFilter> {
  return when (this) {
    AgentThreadViewMode.ALL -> setOf(AgentSessionStateFilter.ACTIVE, AgentSessionStateFilter.DONE)
    AgentThreadViewMode.ACTIVE -> setOf(AgentSessionStateFilter.ACTIVE)
    AgentThreadViewMode.ARCHIVED -> setOf(AgentSessionStateFilter.DONE)
  }
}

/**
 * COMPLETED is the only case whose name changes, becoming ARCHIVED.
 */
private fun SessionFilterMode.toAgentThreadViewMode(): AgentThreadViewMode {
  return when (this) {
    SessionFilterMode.ALL -> AgentThreadViewMode.ALL
    SessionFilterMode.ACTIVE -> AgentThreadViewMode.ACTIVE
    SessionFilterMode.COMPLETED -> AgentThreadViewMode.ARCHIVED
  }
}

@Suppress("unused")
internal fun AirSessionsSettings.SettingsState.toAgentThreadViewState(
  sessionList: AgentSessionListOptions,
  archivedRangePreset: AgentThreadArchivedRangePreset,
): AgentThreadViewState {
  // includedStates is copied straight from the stored statuses rather than derived from
  // viewMode.includedStates().
  return AgentThreadViewState(
    viewMode = sessionList.filterMode.toAgentThreadViewMode(),
    archivedRangePreset = archivedRangePreset,
    includedStates = sessionList.includedStatuses,
    groupBy = sessionList.groupBy,
    visibleLimit = sessionList.visibleLimit,
    showServiceSessions = showServiceSessionsValue(),
    multilineSessionRenderer = multilineSessionRendererValue(),
    classicalTreeView = classicalTreeViewValue(),
  )
}
