/*
 * Exposes the launch profile selected in an AgentLaunchSettingsSource as a one-entry map from its
 * agent id to session parameters, or an empty map when nothing is selected. record writes
 * parameters back by replacing that selection. It keeps the current profile's other settings only
 * when the profile belongs to the same agent. Otherwise it starts from a new profile for that
 * agent.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsSource
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.toAgentSessionParameters
import com.intellij.air.shared.prompt.withSessionParameters
import kotlinx.coroutines.flow.StateFlow

internal class AgentLaunchSettingsParametersStoreImpl(
  private val source: AgentLaunchSettingsSource,
) : AgentPromptSessionParametersStore {
  override val parametersByAgentId: StateFlow<Map<String, AgentSessionParameters>> =
    mapState(source.selection) { profile -> profile?.let { mapOf(it.agentId to it.toAgentSessionParameters()) }.orEmpty() }

  override fun record(agentId: AgentId, parameters: AgentSessionParameters) {
    val currentProfile = source.selection.value?.takeIf { it.agentId == agentId }
    val profile = currentProfile?.withSessionParameters(parameters)
                  ?: AgentPromptLaunchProfile(agentId = agentId).withSessionParameters(parameters)
    source.updateProfile(profile)
  }
}
