/*
 * Derives the prompt's launch-scope selector states from the preference, route, catalog, project
 * and repository flows, and forwards user picks to the active preferences child. Preference state
 * maps to a child view model; flatMapLatest follows that child's launch scope and the catalog
 * source's snapshot and loading flows, so replacing the child or source drops the old
 * subscription. These feed environmentState and agentOptionState. Every derived flow starts
 * eagerly with an initial value computed from its sources' current values, so .value is usable
 * right after construction. Picks read preferencesState.value at call time rather than the derived
 * flows.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionSelectorState
import com.intellij.air.frontend.session.preferences.AirPromptLaunchScopeViewState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.getChildViewModel
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AirCloudRepositoryRef
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@OptIn(ExperimentalCoroutinesApi::class)
internal class AgentPromptLaunchScopeViewModel(
  scope: CoroutineScope,
  private val preferencesState: StateFlow<AirSessionPreferencesState>,
  private val routeState: StateFlow<AgentLaunchRoute?>,
  private val catalogSourceState: StateFlow<CatalogPreferencesSource?>,
  private val projectSelectionState: StateFlow<AgentPromptProjectSelectorState>,
  private val repositoryRefsState: StateFlow<Map<String, AirCloudRepositoryRef>>,
  private val startChild: () -> Unit,
  private val host: AgentPromptLaunchScopeHost,
) {
  /**
   * Property order matters: each stateIn initial value reads properties declared above it, and
   * moving a property above one it reads would touch an uninitialized field during construction.
   */
  private val childState: StateFlow<AirSessionPreferencesViewModel?> =
    preferencesState.map { getChildViewModel(it) }
      .stateIn(scope, SharingStarted.Eagerly, getChildViewModel(preferencesState.value))
  /**
   * With no child, the scope falls back to EMPTY, both initially and whenever the child becomes
   * null later.
   */
  private val launchScopeState: StateFlow<AirPromptLaunchScopeViewState> =
    childState
      .flatMapLatest { child -> child?.launchScopeState ?: flowOf(AirPromptLaunchScopeViewState.EMPTY) }
      .stateIn(
        scope,
        SharingStarted.Eagerly,
        childState.value?.launchScopeState?.value ?: AirPromptLaunchScopeViewState.EMPTY,
      )
  /**
   * A null catalog source yields a null snapshot, so downstream selectors must accept a missing
   * snapshot.
   */
  private val snapshotState: StateFlow<AgentPromptGenerationSettingsSnapshot?> =
    catalogSourceState
      .flatMapLatest { source -> source?.snapshotState ?: flowOf(null) }
      .stateIn(scope, SharingStarted.Eagerly, catalogSourceState.value?.snapshotState?.value)
  private val catalogLoadingState: StateFlow<Boolean> =
    catalogSourceState
      .flatMapLatest { source -> source?.loadingState ?: flowOf(false) }
      .stateIn(scope, SharingStarted.Eagerly, catalogSourceState.value?.loadingState?.value ?: false)
  /**
   * Recomputed whenever the route, preferences or catalog loading flag changes; see isLoading for
   * the rule.
   */
  private val loadingState: StateFlow<Boolean> =
    combine(routeState, preferencesState, catalogLoadingState) { route, preferences, catalogLoading ->
      isLoading(route, preferences, catalogLoading)
    }.stateIn(
      scope,
      SharingStarted.Eagerly,
      isLoading(routeState.value, preferencesState.value, catalogLoadingState.value),
    )
  /**
   * Groups five inputs into one value so environmentState can combine them with loading and route
   * in a second step.
   */
  private val environmentInputsState =
    combine(
      childState,
      launchScopeState,
      snapshotState,
      projectSelectionState,
      repositoryRefsState,
    ) { child, launchScope, snapshot, projectSelection, repositoryRefs ->
      EnvironmentInputs(child, launchScope, snapshot, projectSelection, repositoryRefs)
    }.stateIn(
      scope,
      SharingStarted.Eagerly,
      EnvironmentInputs(
        childState.value,
        launchScopeState.value,
        snapshotState.value,
        projectSelectionState.value,
        repositoryRefsState.value,
      ),
    )
  val environmentState: StateFlow<AgentPromptEnvironmentSelectorState> =
    combine(environmentInputsState, loadingState, routeState) { inputs, loading, route ->
      inputs.toEnvironmentSelectorState(loading, route)
    }.stateIn(
      scope,
      SharingStarted.Eagerly,
      environmentInputsState.value.toEnvironmentSelectorState(loadingState.value, routeState.value),
    )
  /**
   * Built from the same child, scope and snapshot as the environment state, so both selectors
   * update together.
   */
  val agentOptionState: StateFlow<AgentPromptAgentOptionSelectorState> =
    combine(
      childState,
      launchScopeState,
      snapshotState,
      loadingState,
      routeState,
    ) { child, launchScope, snapshot, loading, route ->
      agentOptionSelectorState(
        childViewModel = child,
        launchScopeState = launchScope,
        settingsSnapshot = snapshot,
        loading = loading,
        selectedRoute = route,
      )
    }.stateIn(
      scope,
      SharingStarted.Eagerly,
      agentOptionSelectorState(
        childViewModel = childState.value,
        launchScopeState = launchScopeState.value,
        settingsSnapshot = snapshotState.value,
        loading = loadingState.value,
        selectedRoute = routeState.value,
      ),
    )
  /**
   * True only while preferences are Deferred and that state's awaitingStart is set; every other
   * state gives false.
   */
  val awaitingChildStartState: StateFlow<Boolean> =
    preferencesState
      .map { (it as? AirSessionPreferencesState.Deferred)?.awaitingStart ?: false }
      .stateIn(
        scope,
        SharingStarted.Eagerly,
        (preferencesState.value as? AirSessionPreferencesState.Deferred)?.awaitingStart ?: false,
      )

  /**
   * Nothing happens when liveChild yields null.
   */
  fun pickAgentOption(optionId: String) {
    liveChild(preferencesState.value)?.selectAgentOption(optionId)
  }

  /**
   * Returns early without a live child. A working-project pick resets the config to "<default>"
   * and retargets with that same id.
   */
  fun pickEnvironment(pick: AgentPromptEnvironmentPick) {
    val child = liveChild(preferencesState.value) ?: return
    when (pick) {
      is AgentPromptEnvironmentPick.Configuration -> {
        child.selectEnvironmentConfig(pick.entry.choice.id)
        retargetForConfiguration(pick.entry)
      }
      is AgentPromptEnvironmentPick.WorkingProject -> {
        child.selectEnvironmentConfig("<default>")
        host.retargetWorkingProject(pick.project.path, "<default>")
      }
    }
  }

  fun requestChildStart() {
    startChild()
  }

  /**
   * Retargets the working project only when the entry has a project path and its repository
   * differs from the selected project's. Example: the entry names repository R with path P, and
   * the selected path's ref has matchKey R, so nothing happens; if that matchKey were S or
   * missing, the host retargets to P. With no path, the method only logs, and only when a
   * repository is named and at least one ref is known.
   */
  private fun retargetForConfiguration(entry: AgentPromptEnvironmentEntry) {
    val repository = entry.choice.repository?.matchKey
    val projectPath = entry.projectPath
    if (projectPath == null) {
      if (repository != null && repositoryRefsState.value.isNotEmpty()) {
        LOG.warn("Cloud environment pick ${entry.choice.id} names repository $repository, which no local project has")
      }
      return
    }
    val currentRepository = projectSelectionState.value.selectedPath?.let { repositoryRefsState.value[it]?.matchKey }
    if (repository != null && repository == currentRepository) return
    host.retargetWorkingProject(projectPath, entry.choice.id)
  }

  /**
   * A null or non-cloud route is never loading. A cloud route is loading while preferences are
   * Progressing or Deferred, or while the catalog loads; for example, a cloud route with
   * Progressing preferences gives true.
   */
  private fun isLoading(
    route: AgentLaunchRoute?,
    preferences: AirSessionPreferencesState,
    catalogLoading: Boolean,
  ): Boolean =
    route?.runsInCloud() == true &&
      (
        preferences is AirSessionPreferencesState.Progressing ||
          preferences is AirSessionPreferencesState.Deferred ||
          catalogLoading
      )

  /**
   * LOG is used only for the missing-repository warning in retargetForConfiguration.
   */
  private companion object {
    private val LOG = Logger.getInstance(AgentPromptLaunchScopeViewModel::class.java)
  }
}
