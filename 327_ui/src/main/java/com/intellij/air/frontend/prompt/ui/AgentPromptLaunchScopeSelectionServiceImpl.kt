/*
 * Applies launch-scope choices from the prompt UI to the launch draft and to the session
 * preferences. Most methods act only while the preferences state is Ready and otherwise do
 * nothing. selectEnvironment first checks that the options refresh accepts choices and that the
 * draft profile resolves to a cloud route. It then writes an environment id, a display name and a
 * project path into the draft.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesState
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentPromptLaunchScopeSelectionServiceImpl(
  private val preferences: AirSessionPreferencesLaneViewModel,
  private val draft: AgentPromptLaunchDraftState,
  private val projects: AgentPromptProjectSelectorViewModel,
  private val repositories: AgentPromptProjectRepositoryModel,
) : AgentPromptLaunchScopeSelectionService {

  /**
   * Each guard returns silently, so a rejected pick leaves the draft unchanged and logs nothing.
   */
  override fun selectEnvironment(pick: AgentPromptEnvironmentPick) {
    val preferencesViewModel =
      (preferences.preferences.preferencesState.value as? AirSessionPreferencesState.Ready)
        ?.viewModel ?: return
    val refresh = preferencesViewModel.optionsRefreshState.value
    if (!refresh.acceptsChoices) return
    // A null profile, or one with no launch route, ends the call.
    val route = draft.state.value.profile?.let(::agentLaunchRouteOrNull) ?: return
    if (!route.runsInCloud()) return
    when (pick) {
      is AgentPromptEnvironmentPick.WorkingProject -> {
        // A working-project pick uses the fixed "<default>" id, no display name, and the pick's
        // own project path.
        draft.selectEnvironment(
          environmentId = "<default>",
          environmentDisplayName = null,
          projectPath = pick.project.path,
        )
      }
      is AgentPromptEnvironmentPick.Configuration -> {
        // Accept only environments that the current launch scope offers.
        val entry = pick.entry
        val environment = preferencesViewModel.launchScopeState.value.environment
        // Comparing with false rejects only a present item list that lacks the id. A null
        // environment or a null list lets the pick through. For example, with items a and b, a
        // pick of c is rejected.
        if (environment?.items?.any { it.id == entry.choice.id } == false) return
        // Use the selected project when its repository matches the environment's; otherwise fall
        // back to the entry's project path. A repository that no local project has is logged.
        val configurationRepository = entry.choice.repository?.matchKey
        val advertisedRepositories = repositories.repositories.value
        val selectedPath = projects.viewState.value.selectedPath
        // The result is null when no project is selected or when the selected path has no
        // repository entry.
        val selectedRepository = selectedPath
          ?.let { path -> advertisedRepositories[path]?.matchKey }
        val projectPath = when {
          // The non-null check keeps two missing repositories from matching. When both are
          // missing, the entry's own path is used instead.
          configurationRepository != null && configurationRepository == selectedRepository -> selectedPath
          else -> entry.projectPath.also {
            // The warning fires only when the entry has no path, the environment names a
            // repository, and some repositories are known. The null path is still written to the
            // draft.
            if (it == null && configurationRepository != null && advertisedRepositories.isNotEmpty()) {
              logger<AgentPromptLaunchScopeSelectionServiceImpl>().warn(
                "Cloud environment pick ${entry.choice.id} names repository " +
                  "$configurationRepository, which no local project has"
              )
            }
          }
        }
        draft.selectEnvironment(
          environmentId = entry.choice.id,
          environmentDisplayName = entry.choice.displayName,
          projectPath = projectPath,
        )
      }
    }
  }

  override fun selectAgentOption(id: String) {
    (preferences.preferences.preferencesState.value as? AirSessionPreferencesState.Ready)
      ?.viewModel?.selectAgentOption(id)
  }

  override fun startPreferences() {
    // Unlike the other methods, this call does not check whether the preferences state is Ready.
    preferences.requestChildStart()
  }

  override fun refreshOptions(force: Boolean) {
    (preferences.preferences.preferencesState.value as? AirSessionPreferencesState.Ready)
      ?.viewModel?.requestOptionsRefresh(force = force)
  }
}
