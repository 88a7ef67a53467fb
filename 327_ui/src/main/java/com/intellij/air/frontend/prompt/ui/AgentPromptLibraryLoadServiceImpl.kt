/*
 * Builds the prompt library sources in one suspend call. It resolves project paths from the
 * selected project and the base path, collects reusable prompt files from them, and takes history
 * and agent catalog values as they stand at call time.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptHistoryStore

internal class AgentPromptLibraryLoadServiceImpl(
  private val projects: AgentPromptProjectSelectorViewModel,
  private val history: () -> AgentPromptHistoryStore,
  private val agents: AgentPromptAgentCatalogModel,
  private val projectBasePath: String?,
) : AgentPromptLibraryLoadService {
  override suspend fun load(): AgentPromptLibrarySources {
    val projectPaths = resolvePromptCommandCompletionProjectPaths(
      selectedPath = projects.viewState.value.selectedPath,
      projectBasePath = projectBasePath,
    )
    val files = collectReusablePromptSourceEntries(projectPaths)
    val catalog = agents.state.value
    return AgentPromptLibrarySources(
      projectFiles = files.toList(),
      history = history().entries.value.toList(),
      agentsById = (catalog.entries + catalog.disabledAgents).associateBy { it.bridge.agentId },
    )
  }
}
