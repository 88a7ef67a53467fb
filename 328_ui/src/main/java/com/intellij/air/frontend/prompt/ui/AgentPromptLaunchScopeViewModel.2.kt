/*
 * Builds the environment and agent-option selector states for the prompt launch UI. Both combine a
 * generation settings snapshot, the launch scope's current selections, a loading flag and the
 * launch route. A selection held in the launch scope takes precedence over the snapshot's default.
 * Loading announcements are raised only for routes that run in the cloud.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.knownAgentIdIcon
import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionEntry
import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionSelectorState
import com.intellij.air.frontend.session.preferences.AirPromptLaunchScopeViewState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.shared.core.normalizeAirPathOrNull
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AirCloudRepositoryRef

/**
 * Yields the view model only for a Ready state; any other state gives null.
 */
internal fun AirSessionPreferencesState.liveChild(): AirSessionPreferencesViewModel? =
  (this as? AirSessionPreferencesState.Ready)?.viewModel

internal fun EnvironmentInputs.toEnvironmentSelectorState(loading: Boolean, route: AgentLaunchRoute?): AgentPromptEnvironmentSelectorState {
  // Repository-bound configs without a matching local project are not offered.
  val projectPathByRepository = repositoryRefs.entries.associate { (path, ref) -> ref.matchKey to path }
  val environmentConfigs = snapshot?.environmentConfigs.orEmpty().toEnvironmentEntries(
    environmentConfigOwnRepository = snapshot?.environmentConfigOwnRepository,
    projectPathByRepositoryMatchKey = projectPathByRepository,
  ).filterNot { it.repositoryLabel != null && it.projectPath == null }
  // A removed environment config marks the choices as incomplete.
  val source = snapshot?.environmentConfigRemoved == true
  val projects = offeredEnvironmentProjects(projectSelection, repositoryRefs)
  // An explicit selection in the launch scope wins; otherwise the snapshot's default config id is
  // used, and with neither it stays null.
  val selected = launchScope.environment?.selected?.id ?: snapshot?.defaultEnvironmentConfigId
  val sourceReason = snapshot?.environmentConfigManagementUrl
  // Announces only on cloud routes: while loading, or once a live child exists and the snapshot's
  // config choices are authoritative or a config was removed.
  val loadingAnnouncement = route?.runsInCloud() == true && (
    loading || child != null && (snapshot?.environmentConfigChoicesAuthoritative == true || source)
  )
  return AgentPromptEnvironmentSelectorState(
    environmentConfigs = environmentConfigs,
    projects = projects,
    selectedConfigId = selected,
    selectedProjectPath = projectSelection.selectedPath,
    configSourceReason = sourceReason,
    configChoicesIncomplete = source,
    temporarilyUnavailable = loading,
    loadingAnnouncement = loadingAnnouncement,
  )
}
/**
 * Offers available candidates whose normalized directory is a key in repositoryRefs;
 * unnormalizable or unmatched paths are dropped, and for duplicate paths the first candidate wins.
 */
private fun offeredEnvironmentProjects(projectSelection: AgentPromptProjectSelectorState, repositoryRefs: Map<String, AirCloudRepositoryRef>): List<AgentPromptEnvironmentProjectEntry> =
  projectSelection.candidates.asSequence()
    .filter(AgentPromptProjectPathCandidate::available)
    .mapNotNull { candidate ->
      val path = normalizeAirPathOrNull(candidate.projectDirectory) ?: return@mapNotNull null
      AgentPromptEnvironmentProjectEntry(
        path = path.takeIf { repositoryRefs.containsKey(it) } ?: return@mapNotNull null,
        label = candidate.displayName,
        icon = projectIcon(candidate),
      )
    }
    .distinctBy(AgentPromptEnvironmentProjectEntry::path)
    .toList()

internal fun agentOptionSelectorState(
  child: AirSessionPreferencesViewModel?,
  launchScope: AirPromptLaunchScopeViewState,
  snapshot: AgentPromptGenerationSettingsSnapshot?,
  loading: Boolean,
  route: AgentLaunchRoute?,
): AgentPromptAgentOptionSelectorState {
  // Snapshot options take priority; without a snapshot, launch scope items are used, with the id
  // standing in for a missing title.
  val options = if (snapshot != null) {
    snapshot.agentOptions.map { agentOptionEntry(it.id, it.displayName) }
  }
  else {
    launchScope.agent?.items.orEmpty().map { agentOptionEntry(it.id, it.title ?: it.id) }
  }
  // With a live child, the loading announcement needs more than one option, so a single option
  // alone does not trigger it.
  return AgentPromptAgentOptionSelectorState(
    options = options,
    selectedOptionId = launchScope.agent?.selected?.id ?: snapshot?.defaultAgentOptionId,
    temporarilyUnavailable = loading,
    loadingAnnouncement = route?.runsInCloud() == true && (loading || child != null && options.size > 1),
  )
}
/**
 * The entry icon passes false to knownAgentIdIcon, while the dropdown icon uses the call's default
 * argument.
 */
private fun agentOptionEntry(id: String, displayName: String): AgentPromptAgentOptionEntry =
  AgentPromptAgentOptionEntry(id, displayName, knownAgentIdIcon(id, false), dropdownIcon = knownAgentIdIcon(id))
