/*
 * Bridges the application workspace singleton to the session workspace integration contract. It
 * covers selection paths, catalog entries built from the workspace's sessions, on-demand
 * preparation of workspace directories, and a change signal driven by catalog generations. Each
 * member reads AgentApplicationWorkspace.instance at call time.
 */
package com.intellij.air.backend.session.runtime.frame

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentSessionProjectCatalogEntry
import com.intellij.air.backend.session.api.AgentSessionWorkspaceIntegration
import com.intellij.air.backend.session.launch.AgentCatalogGenerationState
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map

/**
 * Adapts the application workspace to the session workspace integration contract.
 */
@Suppress("unused")
internal class AgentApplicationWorkspaceIntegration : AgentSessionWorkspaceIntegration {
  override fun projectSelectionPath(projectPath: String): String? {
    // Returns null for workspace paths, so only non-workspace paths yield a selection path.
    return projectPath.takeUnless(AgentApplicationWorkspace.instance::isPath)
  }

  override suspend fun projectCatalogEntries(
    catalog: Map<SessionWorkspaceId, String>,
  ): List<AgentSessionProjectCatalogEntry> {
    // Builds one entry per session in sessionsByWorkspace. The agent's fallback display name
    // becomes the branch name, or null when Agents has no declaration for it.
    return AgentApplicationWorkspace.instance.sessionsByWorkspace.values.map { session ->
      val projectDirectory = session.identity.projectDirectory
      val declaration = Agents.declaration(session.agentId)
      AgentSessionProjectCatalogEntry(
        projectPath = projectDirectory,
        displayProjectPath = projectDirectory,
        defaultBranchName = declaration?.presentation?.displayNameFallback,
      )
    }
  }

  override suspend fun ensureSessionWorkspaceMaterialized(session: LocalSessionIdentity) {
    val workspace = AgentApplicationWorkspace.instance
    // Directories that are not workspace paths are left untouched. Preparation runs on
    // Dispatchers.IO.
    if (!workspace.isPath(session.projectDirectory)) return
    withContext(Dispatchers.IO) {
      workspace.prepareIfWorkspace(session.projectDirectory)
    }
  }

  override val projectCatalogChanges: Flow<Unit>
    get() {
      // Each generation maps to the current workspace key set, and repeats of an equal set are
      // suppressed. Leading empty sets are dropped, so the first Unit comes with the first
      // non-empty set. After that, every change emits Unit, including a change back to empty.
      return AgentCatalogGenerationState.generation
        .map { AgentApplicationWorkspace.instance.sessionsByWorkspace.keys }
        .distinctUntilChanged()
        .dropWhile(Set<SessionWorkspaceId>::isEmpty)
        .map {}
    }
}
