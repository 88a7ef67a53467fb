/*
 * Converts between the tool window's view modes, the settings' filter modes and sets of state
 * filters. It also builds a view state from a settings snapshot. ARCHIVED in the view matches
 * COMPLETED in settings, and the mode conversions map each value one-to-one.
 */
@file:JvmName("AgentThreadViewStateServiceKt")

package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.SessionFilterMode
import com.intellij.air.settings.sessionFilterModeValue
import com.intellij.air.settings.sessionGroupByValue
import com.intellij.air.settings.sessionIncludedStatusesValue
import com.intellij.air.settings.sessionsVisibleLimitValue
import com.intellij.air.shared.threads.model.AgentThreadArchivedRangePreset
import com.intellij.air.shared.threads.model.AgentThreadViewMode

/**
 * Each view mode gives a non-empty set. ALL is the union of the other two.
 */
fun AgentThreadViewMode.includedStates(): Set<AgentSessionStateFilter> {
  return when (this) {
    AgentThreadViewMode.ACTIVE -> setOf(AgentSessionStateFilter.ACTIVE)
    AgentThreadViewMode.ARCHIVED -> setOf(AgentSessionStateFilter.DONE)
    AgentThreadViewMode.ALL -> setOf(AgentSessionStateFilter.ACTIVE, AgentSessionStateFilter.DONE)
  }
}

/**
 * The preset comes from the caller, because settings do not store it.
 */
internal fun AgentSettings.SettingsState.toAgentThreadViewState(
  archivedRangePreset: AgentThreadArchivedRangePreset,
): AgentThreadViewState {
  return AgentThreadViewState(
    mode = sessionFilterModeValue().toAgentThreadViewMode(),
    archivedRangePreset = archivedRangePreset,
    includedStatuses = sessionIncludedStatusesValue(),
    groupBy = sessionGroupByValue(),
    sessionsVisibleLimit = sessionsVisibleLimitValue(),
  )
}

internal fun AgentThreadViewMode.toSessionFilterMode(): SessionFilterMode {
  return when (this) {
    AgentThreadViewMode.ACTIVE -> SessionFilterMode.ACTIVE
    AgentThreadViewMode.ARCHIVED -> SessionFilterMode.COMPLETED
    AgentThreadViewMode.ALL -> SessionFilterMode.ALL
  }
}

private fun SessionFilterMode.toAgentThreadViewMode(): AgentThreadViewMode {
  return when (this) {
    SessionFilterMode.ACTIVE -> AgentThreadViewMode.ACTIVE
    SessionFilterMode.COMPLETED -> AgentThreadViewMode.ARCHIVED
    SessionFilterMode.ALL -> AgentThreadViewMode.ALL
  }
}

/**
 * Matches by set equality, so order does not matter. Only {DONE} and {ACTIVE, DONE} are
 * recognized. {ACTIVE}, the empty set and any other set give ACTIVE.
 */
internal fun Set<AgentSessionStateFilter>.toAgentThreadViewMode(): AgentThreadViewMode {
  return when (this) {
    setOf(AgentSessionStateFilter.DONE) -> AgentThreadViewMode.ARCHIVED
    setOf(AgentSessionStateFilter.ACTIVE, AgentSessionStateFilter.DONE) -> AgentThreadViewMode.ALL
    else -> AgentThreadViewMode.ACTIVE
  }
}
