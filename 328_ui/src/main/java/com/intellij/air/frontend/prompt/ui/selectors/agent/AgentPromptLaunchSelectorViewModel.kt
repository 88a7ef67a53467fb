/*
 * Turns launch selector data into snapshots, exposes their content as a StateFlow for the view,
 * and acts as the command service that forwards commands to the latest snapshot. The flow-backed
 * constructor drops consecutive equal data, maps each item to a snapshot carrying the same
 * handler, and shares the result eagerly in the given scope, seeded from the initial data. The
 * test constructor wraps one fixed snapshot. perform checks the liveness predicate, then delegates
 * to whichever snapshot is current.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agent

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.prompt.composer.actions.AirPromptCommandService
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptActionViewModel
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptCommandId
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorContent
import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.session.AgentMenuItem
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.TestOnly

/**
 * View-model driving [AgentPromptLaunchSelectorView].
 */
internal class AgentPromptLaunchSelectorViewModel private constructor(
  private val snapshots: StateFlow<AgentPromptLaunchSelectorSnapshot>,
  private val isActive: () -> Boolean = { true },
) : AirPromptCommandService {
  /** Flow-backed construction. Each emitted data item becomes a snapshot carrying [handler]. */
  constructor(
    data: Flow<AgentPromptLaunchSelectorData>,
    initial: AgentPromptLaunchSelectorData,
    scope: CoroutineScope,
    handler: AgentPromptLaunchSelectorHandler,
  ) : this(
    snapshots = data
      .distinctUntilChanged()
      .map { it.toSnapshot(handler) }
      .stateIn(scope, SharingStarted.Eagerly, initial.toSnapshot(handler)),
    isActive = { scope.isActive },
  )

  // Derived from snapshots, so it changes exactly when a new snapshot arrives; the test accessors
  // below read its current value.
  val state: StateFlow<AirPromptSelectorContent> = mapState(snapshots) { it.content }

  // The MutableStateFlow built here is never written again, and isActive keeps its default of
  // true, so this instance always dispatches commands against that single snapshot.
  @TestOnly
  constructor(
    groups: List<List<AgentSessionPickRow>>,
    selectedId: String?,
    seedName: String?,
    agentName: String?,
    routeItem: AgentSessionRouteItem?,
    menuItem: AgentMenuItem?,
    mode: AgentModeKind?,
    visible: Boolean,
    projectName: String,
    handler: AgentPromptLaunchSelectorHandler,
    /** Test-only: mirrors [AgentPromptLaunchSelectorData.junieFreePlan]. */
    junieFreePlan: Boolean = false,
  ) : this(MutableStateFlow(AgentPromptLaunchSelectorSnapshot(
    groups = groups, selectedId = selectedId, seedName = seedName,
    agentName = agentName, routeItem = routeItem, menuItem = menuItem,
    mode = mode, visible = visible, projectName = projectName,
    junieFreePlan = junieFreePlan, handler = handler,
  )))

  /** Test-only snapshot accessor. */
  @TestOnly
  val content: AirPromptSelectorContent get() = state.value

  /** Test-only presentation accessor. */
  @TestOnly
  val presentation: AirPromptSelectorPresentation get() = state.value.presentation

  /** Test-only group accessor. */
  @TestOnly
  val group: AirPromptActionViewModel.Group get() = state.value.group

  override fun perform(command: AirPromptCommandId) {
    // Flow-backed instances stop dispatching once their owner scope is no longer active,
    // so a stale action on a dead view does nothing.
    if (!isActive()) return
    // Reads the snapshot at call time, so the command goes to the most recent data. Until the
    // first mapped emission this is the snapshot built from the initial data.
    snapshots.value.perform(command)
  }
}

/**
 * Copies each data field unchanged and attaches the handler, so every snapshot of one view-model
 * shares the same handler.
 */
private fun AgentPromptLaunchSelectorData.toSnapshot(
  handler: AgentPromptLaunchSelectorHandler,
): AgentPromptLaunchSelectorSnapshot = AgentPromptLaunchSelectorSnapshot(
  groups = groups,
  selectedId = selectedId,
  seedName = seedName,
  agentName = agentName,
  routeItem = routeItem,
  menuItem = menuItem,
  mode = mode,
  visible = visible,
  projectName = projectName,
  junieFreePlan = junieFreePlan,
  handler = handler,
)
