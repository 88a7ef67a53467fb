/*
 * Lists reusable prompt sources for an agent by first resolving the project path to a working
 * directory, then asking the agent's launch support for entries in that directory. The project
 * resolver is injected, so the caller decides how a path maps to an open project.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.shared.core.isAgentSessionsWindowSync
import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntriesRequest
import com.intellij.air.shared.prompt.AgentPromptReusableSourceEntriesSnapshot
import com.intellij.openapi.project.Project

internal class AgentPromptReusableSourcesBackend(
  private val projectResolver: (String) -> Project?,
) {
  suspend fun reusableSourceEntries(
    request: AgentPromptReusableSourceEntriesRequest,
  ): AgentPromptReusableSourceEntriesSnapshot {
    // A path that fails normalization ends early with an empty snapshot, before any agent lookup.
    val projectCwd = resolveReusablePromptSourceCwd(request.projectPath)
                     ?: return AgentPromptReusableSourceEntriesSnapshot(entries = emptyList())
    // An unknown agent id or a null entry list also yields an empty snapshot.
    return AgentPromptLaunchSupports.find(request.agentId)
      ?.listReusablePromptSourceEntries(projectCwd)
      ?.let { entries -> AgentPromptReusableSourceEntriesSnapshot(entries = entries) }
      ?: AgentPromptReusableSourceEntriesSnapshot(entries = emptyList())
  }

  private fun resolveReusablePromptSourceCwd(projectPath: String): String? {
    val normalizedProjectPath = normalizeOpenableSourceProjectPath(projectPath) ?: return null
    // The agent sessions window project contributes no base path
    val openProject = projectResolver(normalizedProjectPath)?.takeUnless { it.isAgentSessionsWindowSync() }
    // Without a usable open project, the directory is resolved from the normalized path with a
    // null base path.
    return resolveAgentProjectDirectory(normalizedProjectPath, openProject?.basePath)
  }
}
