/*
 * Builds composer starting values by combining the default launch seed, the session picker state
 * and the agent catalog into one state flow. The initial agent comes from the seed's profile. The
 * last-used list keeps only picker rows marked LastUsed and resolves each row's profile against
 * the catalog's current availability. It drops rows whose profile is null or does not resolve.
 * agentValuesOf turns a profile into agent values with no worktree.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionAgentValues
import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerValues
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.toAgentSessionParameters
import kotlinx.coroutines.flow.StateFlow

internal class AgentNewSessionComposerDefaultsModelImpl(
  picker: AgentPromptSessionPickerModel,
  catalog: AgentPromptAgentCatalogModel,
  picks: AgentPromptLaunchPickStore,
) : AgentNewSessionComposerDefaultsModel {
  /**
   * Only the seed of a newly built default-launch model is kept. That model is built from the same
   * picker, catalog and picks.
   */
  private val seed = AgentPromptDefaultLaunchModelImpl(picker, catalog, picks).seed

  override val values: StateFlow<AgentNewSessionComposerValues> =
    combineState(seed, picker.picker, catalog.state) { seedSnapshot, pickerState, catalogSnapshot ->
      AgentNewSessionComposerValues(
        initialAgent = seedSnapshot?.profile?.let(::agentValuesOf),
        lastUsedAgents = pickerState.rows
          .filter { it.seedKind == AirSessionPreferencesSeedKind.LastUsed }
          .mapNotNull { row ->
            row.launchProfile?.let(catalogSnapshot.availability::resolveLaunchProfile)?.let(::agentValuesOf)
          },
      )
    }
}

fun agentValuesOf(profile: AgentPromptLaunchProfile): AgentNewSessionAgentValues =
  AgentNewSessionAgentValues(
    agentId = profile.agentId,
    parameters = profile.toAgentSessionParameters(),
    worktree = null,
  )
