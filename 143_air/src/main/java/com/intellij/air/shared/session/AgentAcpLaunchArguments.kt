/*
 * Reads an agent's optional ACP launch-argument override from its stored launch preferences,
 * returning null for command-line routes or when no override is set; the flow variant recomputes
 * this on each settings state emission.
 */
package com.intellij.air.shared.session

import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.prompt.AcpLaunchArguments
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun agentAcpLaunchArguments(route: AgentLaunchRoute): AcpLaunchArguments? {
  // Command-line routes get no ACP arguments, even when an override is stored.
  if (route.launchesThroughCommandLine) return null
  return agentAcpLaunchArguments(route.agentId)
}

@ApiStatus.Internal
fun agentAcpLaunchArguments(agentId: AgentId): AcpLaunchArguments? {
  val settingsService = service<AgentIdSettingsService>()
  val preferences = settingsService.launchPreferences(agentId)
  // A null override yields null; otherwise it is wrapped directly.
  return preferences.acpArgumentsOverride?.let(::AcpLaunchArguments)
}

@ApiStatus.Internal
fun agentAcpLaunchArgumentsFlow(route: AgentLaunchRoute): Flow<AcpLaunchArguments?> {
  return service<AgentIdSettingsService>().stateFlow
    .map { agentAcpLaunchArguments(route) }
    .distinctUntilChanged()
}
