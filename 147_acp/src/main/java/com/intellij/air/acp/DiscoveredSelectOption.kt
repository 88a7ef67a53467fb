/*
 * Holds session mode choices, an optional current id and two flags with empty defaults.
 */
package com.intellij.air.acp

import com.intellij.air.shared.session.AgentPromptSessionModeChoice

internal data class DiscoveredSelectOption(
  val choices: List<AgentPromptSessionModeChoice> = emptyList(),
  val currentId: String? = null,
  val authoritative: Boolean = false,
  val currentRemoved: Boolean = false,
)
