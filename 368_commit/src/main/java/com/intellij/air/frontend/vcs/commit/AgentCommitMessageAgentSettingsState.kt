/*
 * Derives the commit-message agent selection from the stored choice, the usage history and the
 * available launch routes, as a chain of combined state flows. autoPick and autoCandidate feed
 * unnamedSelection, which picks a manual, automatic or draft profile, and selection then adds a
 * display name from the loaded routes. Writes go through selectProfile and setAutoPick, which
 * store into choice and clear the draft flag so the flows fall back to the stored settings.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsAvailableRoutes
import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsSource
import com.intellij.air.settings.AgentCommitMessageAgentSettings
import com.intellij.air.settings.AgentCommitMessageSettings
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentCommitMessageAgentPolicy
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class AgentCommitMessageAgentSettingsState(
  private val choice: AgentCommitMessageAgentSettings,
  history: AgentCommitMessageSettings,
  availableRoutes: StateFlow<AgentLaunchSettingsAvailableRoutes>,
  manualDraft: Boolean = false,
  private val draftRoute: AgentLaunchRoute? = null,
) : AgentLaunchSettingsSource {
  /**
   * Starts as manualDraft; while true it turns auto-pick off and, when draftRoute is set, forces
   * the selection onto that route.
   */
  private val draft = MutableStateFlow(manualDraft)
  /**
   * An active manual draft turns auto-pick off even when the stored setting has it on.
   */
  val autoPick: StateFlow<Boolean> = combineState(choice.stateFlow, draft) { settings, manualDraft ->
    settings.autoPick && !manualDraft
  }
  /**
   * While routes are loading or have failed, the candidate mirrors that state; once loaded, the
   * first route in the policy's order becomes the candidate, named from the routes map, or None if
   * that order is empty.
   */
  val autoCandidate: StateFlow<AgentCommitMessageAutoCandidate> =
    combineState(history.stateFlow, availableRoutes) { settings, available ->
      when (available) {
        AgentLaunchSettingsAvailableRoutes.Loading -> AgentCommitMessageAutoCandidate.Loading
        AgentLaunchSettingsAvailableRoutes.Failed -> AgentCommitMessageAutoCandidate.Failed
        is AgentLaunchSettingsAvailableRoutes.Loaded ->
          AgentCommitMessageAgentPolicy.autoOrder(settings, available.routes.keys)
            .firstOrNull()
            ?.let { candidate ->
              AgentCommitMessageAutoCandidate.First(
                candidate = candidate,
                agentName = available.routes.getValue(candidate.route),
              )
            }
            ?: AgentCommitMessageAutoCandidate.None
      }
    }
  private val unnamedSelection: StateFlow<AgentPromptLaunchProfile?> = combineState(
    combineState(choice.stateFlow, autoPick, autoCandidate, availableRoutes) { settings, autoPick, candidate, available ->
      val manual = settings.manualLaunchProfile?.resolvedFor(available)
      // manualProfile is kept apart from profile so the draft branch can still reuse it when
      // auto-pick hides it.
      AgentCommitMessageSettingsSelection(
        profile = if (autoPick) null else manual ?: candidate.startingProfile(),
        manualProfile = manual,
      )
    },
    draft,
  ) { selection, manualDraft ->
    if (manualDraft && draftRoute != null) {
      // Reuse the stored manual profile if it already targets draftRoute, so its settings survive;
      // otherwise build a temporary profile for that route.
      if (selection.manualProfile?.let(::agentLaunchRouteOrNull) == draftRoute) {
        selection.manualProfile
      }
      else {
        draftRoute.temporaryAgentThreadLaunchProfile()
      }
    }
    else {
      selection.profile
    }
  }
  override val selection: StateFlow<AgentPromptLaunchProfile?> = combineState(
    unnamedSelection,
    availableRoutes,
  ) { profile, available -> profile?.withAgentName(available) }

  override fun accepts(profile: AgentPromptLaunchProfile): Boolean =
    profile.agentLaunchRouteOrNull()?.let(AgentCommitMessageAgentPolicy::supportsManualRoute) == true

  override fun selectProfile(profile: AgentPromptLaunchProfile) {
    // Nothing is stored while auto-pick is on or when the profile's route is not a supported
    // manual route.
    if (autoPick.value || !accepts(profile)) return
    choice.pickManual(profile.withoutShownAgentName())
    // Clearing the draft makes unnamedSelection follow the stored choice again.
    draft.value = false
  }

  override fun updateProfile(profile: AgentPromptLaunchProfile) {
    val current = selection.value ?: return
    // Only edits to the agent and route currently shown are stored; other profiles, and any call
    // while selection is null, are ignored.
    if (profile.agentId == current.agentId && profile.agentLaunchRouteOrNull() == current.agentLaunchRouteOrNull()) {
      selectProfile(profile)
    }
  }

  // Clears a name that was only added for display, so an unnamed selection is stored unnamed.
  private fun AgentPromptLaunchProfile.withoutShownAgentName(): AgentPromptLaunchProfile {
    val unnamed = unnamedSelection.value ?: return this
    // The name is stripped only when the unnamed selection has the same agent and route, has no
    // name, and this name equals the one selection added.
    if (agentId != unnamed.agentId ||
      agentLaunchRouteOrNull() != unnamed.agentLaunchRouteOrNull() ||
      !unnamed.name.isEmpty() ||
      name != selection.value?.name) {
      return this
    }
    return copy(name = "")
  }

  fun setAutoPick(selected: Boolean) {
    choice.setAutoPick(selected)
    // Leaving draft mode lets the new auto-pick value take effect at once.
    draft.value = false
  }
}
