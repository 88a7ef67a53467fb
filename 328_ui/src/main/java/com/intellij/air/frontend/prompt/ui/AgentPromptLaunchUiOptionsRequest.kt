/*
 * Bundles the inputs used to build launch UI options: the launch profile, the chosen agent and the
 * route catalog.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentCatalogOption
import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.frontend.agents.AgentRouteCatalog
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

/**
 * Without a supplied lookup, agentEntryOf returns null for every agent id, and terminal preference
 * defaults to false.
 */
internal class AgentPromptLaunchUiOptionsRequest(
  @JvmField val profile: AgentPromptLaunchProfile?,
  @JvmField val selectedAgent: AgentCatalogOption?,
  @JvmField val routeCatalog: AgentRouteCatalog,
  @JvmField val agentEntryOf: (AgentId) -> AgentEntry? = { null },
  @JvmField val preferTerminalSurface: Boolean = false,
)
