/*
 * Decides which session workspace and source project an agent prompt targets, using the invocation
 * data and the open IDE projects. The initial workspace id comes from the invocation's working
 * project path, or else from the data context's project path context.
 * refreshProjectRoutingSnapshot loads routing for that id and caches each successful result, so
 * later failures fall back to it.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.agentPromptProjectPathContext
import com.intellij.air.frontend.prompt.api.dataContextOrNull
import com.intellij.air.frontend.prompt.api.workingProjectPathOrNull
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.project.ProjectStoreOwner
import java.util.concurrent.CancellationException
import kotlin.io.path.invariantSeparatorsPathString

internal class AgentPromptWorkingProjectPathResolver(
  private val project: Project,
  private val invocationData: AgentPromptInvocationData,
  private val projectRoutingClient: AgentPromptProjectRoutingClient = AgentPromptBackendProjectRoutingClient,
  private val frontendProjectResolver: (String) -> Project? = ::findOpenFrontendProjectByPath,
) {
  /**
   * Written only after a successful load; volatile so a later refresh on another thread sees it.
   */
  @Volatile
  private var cachedProjectRoutingSnapshot: AgentPromptProjectRoutingSnapshot? = null

  /**
   * A null or blank path returns null without calling the resolver.
   */
  fun resolveSourceProject(projectPath: String?): Project? {
    return projectPath
      ?.takeIf { it.isNotBlank() }
      ?.let(frontendProjectResolver)
  }

  fun initialWorkspaceId(): SessionWorkspaceId? {
    // A blank or unconvertible working path falls through to the data context's workspace id.
    workingProjectPathOrNull(invocationData)
      ?.takeIf { it.isNotBlank() }
      ?.toBackendSessionWorkspaceIdOrNull()
      ?.let { return it }
    return invocationData.dataContextOrNull()?.agentPromptProjectPathContext?.sessionWorkspaceId
  }

  fun initialProjectPath(): String? {
    return initialWorkspaceId()?.value
  }

  suspend fun refreshProjectRoutingSnapshot(): AgentPromptProjectRoutingSnapshot {
    try {
      return projectRoutingClient.loadProjectRoutingSnapshot(
        project = project,
        workspaceId = initialWorkspaceId(),
      ).also { snapshot ->
        cachedProjectRoutingSnapshot = snapshot
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so the coroutine stops rather than receiving a stale snapshot.
      throw e
    }
    catch (_: Throwable) {
      // Any other failure returns the last cached snapshot, or an empty default before the first
      // success.
      return cachedProjectRoutingSnapshot ?: AgentPromptProjectRoutingSnapshot()
    }
  }
}

private fun findOpenFrontendProjectByPath(projectPath: String): Project? {
  val normalizedProjectPath = projectPath.normalizeAirPath()
  // Both sides are normalized, so the first open project whose store path or base path matches
  // wins.
  return ProjectManager.getInstance().openProjects.firstOrNull { project ->
    frontendProjectIdentityPath(project) == normalizedProjectPath ||
    project.basePath?.normalizeAirPath() == normalizedProjectPath
  }
}

private fun frontendProjectIdentityPath(project: Project): String? {
  // Projects that are not store owners yield null here and can match only by base path.
  return (project as? ProjectStoreOwner)
    ?.componentStore
    ?.storeDescriptor
    ?.presentableUrl
    ?.invariantSeparatorsPathString
    ?.normalizeAirPath()
}
