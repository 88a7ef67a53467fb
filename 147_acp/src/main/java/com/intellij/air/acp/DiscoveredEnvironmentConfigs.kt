/*
 * Holds environment config choices, an optional current id and three flags, defaulting to empty,
 * null and false.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.AgentPromptEnvironmentConfigChoice

internal data class DiscoveredEnvironmentConfigs(
  val choices: List<AgentPromptEnvironmentConfigChoice> = emptyList(),
  val currentId: String? = null,
  val authoritative: Boolean = false,
  val currentRemoved: Boolean = false,
  val repositoryScoped: Boolean = false,
)
