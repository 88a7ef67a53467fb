@file:JvmName("AgentSessionPickerStateKt")

package com.intellij.air.frontend.launch

import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.air.shared.session.supportsChainedSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

/**
 * Derives a view of these chooser rows narrowed to those [keep] accepts. The current
 * row is re-resolved from [storedId] (or, when absent, the current row's id) when that
 * row is enabled, else any enabled row; the default pick is carried over.
 */
@ApiStatus.Internal
fun AgentSessionPickerState.scopedTo(storedId: AgentSessionPickId?, keep: (AgentSessionPickRow) -> Boolean = { true }): AgentSessionPickerState =
  agentSessionPickerState(rows.filter(keep), storedId ?: currentRow?.id).copy(defaultPick = defaultPick)

/**
 * storedId is null, so the current row's own id is looked up again; if that row was filtered out
 * or is disabled, the first enabled remaining row is taken instead. The default pick is copied
 * over but not passed as defaultId, so it does not steer which row becomes current here.
 */
@ApiStatus.Internal
fun AgentSessionPickerState.filterRows(keep: (AgentSessionPickRow) -> Boolean): AgentSessionPickerState =
  scopedTo(storedId = null, keep = keep)

/**
 * Keeps only the rows whose route supports chained sessions and re-resolves the
 * current row among them. Returns null when no row remains.
 */
@ApiStatus.Internal
fun AgentSessionPickerState.forChainedSession(): AgentSessionPickerState? {
  val filtered = filterRows { item ->
    val route = item.routeItem?.route ?: return@filterRows false
    route.supportsChainedSession()
  }
  // An empty list yields null, but a non-empty result can still have a null current row when every
  // remaining row is disabled.
  return filtered.takeIf { it.rows.isNotEmpty() }
}

/** Resolves the current row among [rows]. */
@ApiStatus.Internal
fun agentSessionPickerState(
  rows: List<AgentSessionPickRow>,
  storedId: AgentSessionPickId?,
  defaultId: AgentSessionPickId? = null,
): AgentSessionPickerState {
  // An enabled default row wins first, then the enabled stored row, then any enabled row.
  val current =
    rows.firstOrNull { defaultId != null && it.id == defaultId && it.enabled }
    ?: rows.firstOrNull { storedId != null && it.id == storedId && it.enabled }
    ?: rows.firstOrNull { it.enabled }
  // defaultId is stored even when no enabled row has it; defaultApplies then stays false.
  return AgentSessionPickerState(rows, current, defaultId)
}

/**
 * The picker state held by the [project]'s [AgentSessionPickerStateService].
 */
@ApiStatus.Internal
fun agentSessionPickerState(project: Project): AgentSessionPickerState =
  project.service<AgentSessionPickerStateService>().state.value

/**
 * The first enabled row whose route targets [agentId], or `null` when there is none.
 */
@ApiStatus.Internal
fun agentSessionPickRow(state: AgentSessionPickerState, agentId: AgentId): AgentSessionPickRow? =
  state.rows.firstOrNull { it.enabled && it.routeItem?.agentId == agentId }

/**
 * Resolves a chooser tile press to the row's direct launch profile. Unless the default
 * pick applies, [row] is recorded in [AgentSessionPickStateService] as the new-session
 * pick. Returns `null`, recording nothing, when the row has no direct launch profile.
 */
@ApiStatus.Internal
fun chooseAgentSessionPickForDirectLaunch(row: AgentSessionPickRow, pickerState: AgentSessionPickerState): AgentPromptLaunchProfile? {
  return chooseAgentSessionPick(row, pickerState, row.directLaunchProfile)
}

/**
 * Resolves a chooser tile press to the row's launch profile, recording [row] as the
 * new-session pick unless the default pick applies. Returns `null`, recording nothing,
 * when the row has no launch profile.
 *
 * @see chooseAgentSessionPickForDirectLaunch
 */
@ApiStatus.Internal
fun chooseAgentSessionPick(row: AgentSessionPickRow, pickerState: AgentSessionPickerState): AgentPromptLaunchProfile? {
  return chooseAgentSessionPick(row = row, pickerState = pickerState, profile = row.launchProfile)
}

private fun chooseAgentSessionPick(
  row: AgentSessionPickRow,
  pickerState: AgentSessionPickerState,
  profile: AgentPromptLaunchProfile?,
): AgentPromptLaunchProfile? {
  // A row without a profile leaves the stored pick untouched.
  if (profile == null) {
    return null
  }
  // defaultApplies looks at the picker's current row, not at the pressed row, so while the current
  // row is the default no press is recorded.
  if (pickerState.defaultApplies) {
    return profile
  }
  service<AgentSessionPickStateService>().setNewSessionPick(row.id)
  return profile
}
