/*
 * Builds routing snapshots that list which source workspaces a prompt may target. It can return
 * one snapshot or a flow that rebuilds the snapshot whenever the attached projects, the
 * current-project-only flag or the project catalog emit. Both public entry points resolve the host
 * project first and then call one private builder. That builder decides the host routing: an
 * ordinary project window, or the agent sessions window host. It then builds either the scoped
 * candidate list or the all-projects list. Most external lookups come in through constructor
 * function parameters, so they can be replaced without touching the logic.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.model.ProjectEntry
import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidateRole
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingRequest
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * Each parameter defaults to the platform lookup or the application service shown, and a caller
 * may pass its own function instead.
 */
internal class AgentPromptProjectRoutingBackend(
  private val hostProjectResolver: (ProjectId) -> Project? = ::resolveHostProject,
  private val openProjectPathResolver: (Project) -> String = ::openProjectPath,
  private val openProjectDirectoryResolver: (Project) -> String? = ::openProjectDirectory,
  private val selectedSourceProjectPathResolver: (Project) -> String = ::selectedSourceProjectPath,
  private val selectedSourceProjectDirectoryResolver: (Project) -> String? = ::selectedSourceProjectDirectory,
  private val isAgentSessionsWindowHost: suspend (Project) -> Boolean = { project ->
    isAgentSessionsWindowHostProject(project)
  },
  private val isCurrentProjectOnly: () -> Boolean = {
    ApplicationManager.getApplication().service<AgentSettings>().agentThreadsCurrentProjectOnly
  },
  private val projectEntriesProvider: suspend () -> List<ProjectEntry> =
    ApplicationManager.getApplication().service<AgentThreadProjectCatalogService>()::collectProjects,
  private val projectEntriesFlowProvider: () -> Flow<List<ProjectEntry>> = {
    ApplicationManager.getApplication().service<AgentThreadProjectCatalogService>().projects
  },
  private val attachedProjectsProvider: (Project) -> List<AgentAttachedProjectService.AttachedProject> =
    ::attachedProjects,
  private val attachedProjectsFlowProvider: (Project) -> Flow<List<AgentAttachedProjectService.AttachedProject>> =
    ::attachedProjectsFlow,
  private val currentProjectOnlyFlowProvider: () -> Flow<Boolean> = ::currentProjectOnlyFlow,
  private val scratchWorkspacePathProvider: () -> String = AgentScratchWorkspace::path,
) {
  // Recomputes the full snapshot on each emission, and combine emits nothing until all three flows
  // have produced a first value.
  suspend fun projectRoutingSnapshots(
    request: AgentPromptProjectRoutingRequest,
  ): Flow<AgentPromptProjectRoutingSnapshot> {
    // An unknown project id yields a single empty snapshot instead of a live flow.
    val hostProject = hostProjectResolver(request.projectId) ?: return flowOf(AgentPromptProjectRoutingSnapshot())
    // Collect the project catalog once before subscribing to its flow.
    projectEntriesProvider()
    // The attached-project values themselves are ignored in the combine lambda, where they are
    // bound to `_`. This flow only triggers a rebuild, and the candidate builders read the
    // attached list again through attachedProjectsProvider.
    val attachedProjectsFlow = attachedProjectsFlowProvider(hostProject)
    // An explicit request value pins the flag to a one-element flow, so only the stored setting's
    // flow can change it over time.
    val currentProjectOnlyFlow = request.currentProjectOnly?.let { flowOf(it) } ?: currentProjectOnlyFlowProvider()
    return combine(
      attachedProjectsFlow,
      currentProjectOnlyFlow,
      projectEntriesFlowProvider(),
    ) { _, currentProjectOnly, projectEntries ->
      projectRoutingSnapshot(
        hostProject = hostProject,
        currentProjectOnly = currentProjectOnly,
        projectEntries = projectEntries,
        preferredWorkspaceId = request.preferredWorkspaceId,
      )
    }
  }

  // Builds the snapshot once. The request's flag takes precedence over the stored setting, and the
  // catalog is read a single time.
  suspend fun projectRoutingSnapshot(
    request: AgentPromptProjectRoutingRequest,
  ): AgentPromptProjectRoutingSnapshot {
    val hostProject = hostProjectResolver(request.projectId) ?: return AgentPromptProjectRoutingSnapshot()
    val currentProjectOnly = request.currentProjectOnly ?: isCurrentProjectOnly()
    return projectRoutingSnapshot(
      hostProject = hostProject,
      currentProjectOnly = currentProjectOnly,
      projectEntries = projectEntriesProvider(),
      preferredWorkspaceId = request.preferredWorkspaceId,
    )
  }

  private suspend fun projectRoutingSnapshot(
    hostProject: Project,
    currentProjectOnly: Boolean,
    projectEntries: List<ProjectEntry>,
    preferredWorkspaceId: SessionWorkspaceId?,
  ): AgentPromptProjectRoutingSnapshot {
    val routing = resolvePromptHostRouting(
      hostProject = hostProject,
      currentProjectOnly = currentProjectOnly,
    )
    // The scoped list is used only when the routing allows it. For the sessions window host this
    // is never, whatever the flag says.
    val candidates = if (routing.currentProjectScope) {
      currentProjectScopedCandidates(
        hostProject = hostProject,
        currentWorkspaceId = routing.currentWorkspaceId,
        currentProjectDirectory = routing.currentProjectDirectory,
        projectEntries = projectEntries,
        preferredWorkspaceId = preferredWorkspaceId,
      )
    }
    else {
      allProjectCandidates(
        hostProject = hostProject,
        defaultContext = routing.defaultContext(),
        projectEntries = projectEntries,
        preferredWorkspaceId = preferredWorkspaceId,
      )
    }
    // The preferred workspace is the first candidate marked available. It is null when the list is
    // empty or no candidate is available.
    return AgentPromptProjectRoutingSnapshot(
      preferredWorkspaceId = candidates.firstOrNull { it.available }?.workspaceId,
      projectPathCandidates = candidates,
    )
  }

  // The two branches differ in their source and their fallbacks. An ordinary window takes its
  // current workspace from the open project, follows the currentProjectOnly flag, and uses that
  // same workspace as the default. The sessions window host takes the selected source project,
  // never scopes, and falls back to the scratch workspace for the default.
  private suspend fun resolvePromptHostRouting(
    hostProject: Project,
    currentProjectOnly: Boolean,
  ): PromptHostRouting {
    if (!isAgentSessionsWindowHost(hostProject)) {
      val currentWorkspaceId = openProjectPathResolver(hostProject).toSourceWorkspaceIdOrNull()
      val currentProjectDirectory = openProjectDirectoryResolver(hostProject)?.let(::normalizedDirectoryOrNull)
      // If the project path cannot become a workspace id, the context is null. Then every field of
      // the returned routing is null except the scope flag.
      val context = currentWorkspaceId?.let { workspaceId ->
        PromptProjectContext(
          workspaceId = workspaceId,
          projectDirectory = launchProjectDirectory(workspaceId, currentProjectDirectory),
        )
      }
      return PromptHostRouting(
        currentWorkspaceId = context?.workspaceId,
        currentProjectDirectory = context?.projectDirectory,
        currentProjectScope = currentProjectOnly,
        defaultWorkspaceId = context?.workspaceId,
        defaultProjectDirectory = context?.projectDirectory,
      )
    }

    val currentWorkspaceId = selectedSourceProjectPathResolver(hostProject).toSourceWorkspaceIdOrNull()
    val currentProjectDirectory = selectedSourceProjectDirectoryResolver(hostProject)?.let(::normalizedDirectoryOrNull)
    val context = currentWorkspaceId?.let { workspaceId ->
      PromptProjectContext(
        workspaceId = workspaceId,
        projectDirectory = launchProjectDirectory(workspaceId, currentProjectDirectory),
      )
    }
    // The scratch context is computed even when a selected source exists, but it is only used as
    // the fallback default.
    val scratchContext = scratchWorkspacePath()
    return PromptHostRouting(
      currentWorkspaceId = context?.workspaceId,
      currentProjectDirectory = context?.projectDirectory,
      currentProjectScope = false,
      defaultWorkspaceId = context?.workspaceId ?: scratchContext?.workspaceId,
      defaultProjectDirectory = context?.projectDirectory ?: scratchContext?.projectDirectory,
    )
  }

  // Order comes from the linked map. The preferred worktree goes in first, then the current
  // workspace, then the attached projects not already present.
  private fun currentProjectScopedCandidates(
    hostProject: Project,
    currentWorkspaceId: SessionWorkspaceId?,
    currentProjectDirectory: String?,
    projectEntries: List<ProjectEntry>,
    preferredWorkspaceId: SessionWorkspaceId?,
  ): List<AgentPromptProjectPathCandidate> {
    val attachedProjects = attachedProjectsProvider(hostProject)
    val attachedRoles = attachedProjects.attachedRolesByWorkspaceId()
    val catalogCandidates = projectEntries.toRoutingCandidates(
      currentThreadProjectPath = currentWorkspaceId,
      attachedRolesByWorkspaceId = attachedRoles,
    )
    val candidatesByWorkspaceId = linkedMapOf<SessionWorkspaceId?, AgentPromptProjectPathCandidate>()
    preferredScopedWorktreeCandidate(
      projectEntries = projectEntries,
      preferredWorkspaceId = preferredWorkspaceId,
      currentWorkspaceId = currentWorkspaceId,
      attachedRolesByWorkspaceId = attachedRoles,
    )?.let { candidate ->
      candidatesByWorkspaceId[candidate.workspaceId] = candidate
    }

    // Re-putting an existing key keeps its position. So when the preferred worktree is also the
    // current workspace, it stays first but is replaced by the CURRENT-role candidate.
    currentWorkspaceId?.let { current ->
      candidatesByWorkspaceId[current] = catalogCandidates.firstOrNull { it.workspaceId == current }?.copy(
        role = AgentPromptProjectPathCandidateRole.CURRENT,
      ) ?: AgentPromptProjectPathCandidate(
        workspaceId = current,
        projectDirectory = launchProjectDirectory(current, currentProjectDirectory),
        label = hostProject.name.takeIf(String::isNotBlank) ?: current.value.substringAfterLast('/').ifBlank { current.value },
        role = AgentPromptProjectPathCandidateRole.CURRENT,
      )
    }

    // An attached path is skipped if it cannot become a workspace id or has no entry in the role
    // map. putIfAbsent means that an entry already placed keeps its role.
    attachedProjects.forEach { attached ->
      val workspaceId = attached.path.toSourceWorkspaceIdOrNull() ?: return@forEach
      val attachedProject = attachedRoles[workspaceId] ?: return@forEach
      candidatesByWorkspaceId.putIfAbsent(
        workspaceId,
        catalogCandidates.firstOrNull { it.workspaceId == workspaceId } ?: AgentPromptProjectPathCandidate(
          workspaceId = workspaceId,
          projectDirectory = launchProjectDirectory(workspaceId, attachedProject.projectDirectory),
          label = attachedProject.displayName ?: workspaceId.value.substringAfterLast('/').ifBlank { workspaceId.value },
          role = attachedProject.role,
        ),
      )
    }

    return candidatesByWorkspaceId.values.toList()
  }

  // Catalog candidates are built with no current path, so none of them is marked as the current
  // thread's project.
  private fun allProjectCandidates(
    hostProject: Project,
    defaultContext: PromptProjectContext?,
    projectEntries: List<ProjectEntry>,
    preferredWorkspaceId: SessionWorkspaceId?,
  ): List<AgentPromptProjectPathCandidate> {
    val attachedRoles = attachedProjectsProvider(hostProject).attachedRolesByWorkspaceId()
    val catalogCandidates = projectEntries.toRoutingCandidates(
      currentThreadProjectPath = null,
      attachedRolesByWorkspaceId = attachedRoles,
      null,
    )

    // The default workspace is added as a synthetic candidate only when the catalog lacks it. This
    // avoids a duplicate entry for the same id.
    val defaultCandidate = defaultContext
      ?.takeIf { context -> catalogCandidates.none { it.workspaceId == context.workspaceId } }
      ?.let { context ->
        val attached = attachedRoles[context.workspaceId]
        AgentPromptProjectPathCandidate(
          workspaceId = context.workspaceId,
          projectDirectory = context.projectDirectory,
          label = attached?.displayName
            ?: hostProject.name.takeIf(String::isNotBlank)
            ?: context.workspaceId.value.substringAfterLast('/').ifBlank { context.workspaceId.value },
          role = attached?.role ?: AgentPromptProjectPathCandidateRole.GLOBAL,
          pathText = context.workspaceId.value.takeIf { it != hostProject.name },
        )
      }

    val orderedCandidates = buildList {
      defaultCandidate?.let(::add)
      addAll(catalogCandidates)
    }
    // When the request names no preferred workspace, the default context's workspace is used.
    val preferred = preferredWorkspaceId ?: defaultContext?.workspaceId
    val preferredCandidate = orderedCandidates.firstOrNull { it.workspaceId == preferred } ?: return orderedCandidates
    // The matching candidate is moved to the front and the rest keep their order. For example, [A,
    // B, C] with B preferred becomes [B, A, C]. If nothing matches, the list is returned
    // unchanged.
    return listOf(preferredCandidate) + orderedCandidates.filterNot { it.workspaceId == preferred }
  }

  // The scratch workspace uses its own id value as its project directory. It returns null if the
  // path cannot become a workspace id, which leaves the sessions host with no default.
  private fun scratchWorkspacePath(): PromptProjectContext? {
    val workspaceId = scratchWorkspacePathProvider().toSourceWorkspaceIdOrNull() ?: return null
    return PromptProjectContext(
      workspaceId = workspaceId,
      projectDirectory = workspaceId.value,
    )
  }
}
