/*
 * Works out where an agent workspace lives on disk and which IDE project a session should use.
 * Tree paths are normalized and paired with an executor directory as a WorkspaceBinding. To open a
 * project, the code checks availability against the thread state snapshot in memory first. It then
 * takes a retained binding, or rebuilds one from the matching project or worktree. Last, it checks
 * the directory on disk on the IO dispatcher. Session links stay in the host project unless the
 * sessions-window choice is on and the workspace is neither scratch nor the host's own path.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.launch.resolveAgentProjectDirectory
import com.intellij.air.backend.session.runtime.frame.AgentScratchWorkspace
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspacePathIdentity
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.backend.session.working.tree.api.resolveWorkspaceFileSystemCaseSensitivity
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

private val LOG = fileLogger()

/**
 * The source workspace identity and the physical executor directory where Agent work runs.
 */
@ApiStatus.Internal
fun resolveWorkspaceBinding(treePath: String, projectDirectory: String?): WorkspaceBinding {
  val normalizedTreePath = normalizeAirPath(treePath)
  // If the resolver gives no directory, or its result fails to normalize, the executor directory
  // falls back to the normalized tree path, so the binding always has a physical directory.
  val physicalDirectory = resolveAgentProjectDirectory(normalizedTreePath, projectDirectory)
    ?.let { normalizeAirPath(it) ?: normalizedTreePath }
    ?: normalizedTreePath
  return WorkspaceBinding(normalizedTreePath, physicalDirectory)
}

@ApiStatus.Internal
fun resolveOpenProjectWorkspaceBinding(
  treePath: String,
  retainedBinding: WorkspaceBinding?,
  state: AgentThreadsState,
): WorkspaceBinding? {
  val normalizedTreePath = normalizeAirPath(treePath)
  // A path listed nowhere in the state counts as available, so only a project or worktree
  // explicitly marked unavailable is rejected here.
  if (!state.isWorkspaceAvailable(normalizedTreePath)) {
    return null
  }
  retainedBinding?.let { binding ->
    // Availability is checked in memory first; the caller verifies the directory on disk off the EDT.
    return binding.takeIf(WorkspaceBinding::isPhysicalDirectoryValid)
  }
  // Projects are scanned in order: a project's own path is matched before its worktrees. The first
  // match decides, and if its binding has an invalid physical directory the result is null rather
  // than a further search.
  for (project in state.projects) {
    if (normalizeAirPath(project.path) == normalizedTreePath) {
      return resolveWorkspaceBinding(project.path, project.projectDirectory)
        .takeIf(WorkspaceBinding::isPhysicalDirectoryValid)
    }
    project.worktrees.firstOrNull { normalizeAirPath(it.path) == normalizedTreePath }?.let { worktree ->
      return resolveWorkspaceBinding(worktree.path, worktree.projectDirectory)
        .takeIf(WorkspaceBinding::isPhysicalDirectoryValid)
    }
  }
  return null
}

/**
 * Returns the isAvailable flag of the first project or worktree whose normalized path matches,
 * using the same scan order as the binding lookup.
 */
private fun AgentThreadsState.isWorkspaceAvailable(normalizedTreePath: String): Boolean {
  for (project in projects) {
    if (normalizeAirPath(project.path) == normalizedTreePath) {
      return project.isAvailable
    }
    project.worktrees.firstOrNull { normalizeAirPath(it.path) == normalizedTreePath }?.let { worktree ->
      return worktree.isAvailable
    }
  }
  return true
}

@ApiStatus.Internal
suspend fun openWorkspaceProject(
  hostProject: Project,
  treePath: String,
  entryPoint: AgentEntryPoint,
): Project? {
  // Scratch paths are refused before any service lookup, so they never reach the launch service.
  if (AgentScratchWorkspace.isPath(treePath)) {
    LOG.info("Refusing to open the scratch workspace as a project: $treePath")
    return null
  }
  val retainedBinding = WorkspaceWorkingTreeService.getInstance(hostProject).retainedBinding(treePath)
  val binding = resolveOpenProjectWorkspaceBinding(
    treePath = treePath,
    retainedBinding = retainedBinding,
    state = service<AgentThreadsStateStore>().snapshot(),
  )
  // The disk check runs only when a binding was found, and it runs on the IO dispatcher so the
  // file system is not touched on the calling thread.
  val projectDirectoryAvailable = binding != null && withContext(Dispatchers.IO) {
    isWorkspaceProjectDirectoryAvailable(binding)
  }
  if (!projectDirectoryAvailable) {
    LOG.warn("Refusing to open the missing workspace project $treePath")
    // After a refusal the catalog is refreshed so the stored state can pick up the missing
    // workspace.
    service<AgentThreadRefreshService>().refreshCatalogAndLoadNewlyOpened()
    return null
  }
  // Reaching this line means projectDirectoryAvailable is true, which implies binding is non-null.
  return service<AgentThreadLaunchService>().openOrFocusProjectAwait(binding.projectDirectory, entryPoint)
}

@ApiStatus.Internal
suspend fun resolveSessionLinkHostProject(
  hostProject: Project,
  workspaceId: SessionWorkspaceId,
  entryPoint: AgentEntryPoint,
  isSessionsWindowChoiceOn: () -> Boolean = { openSessionsInAgentSessionsWindow() },
  openProjectIdentityPath: (Project) -> String? = { resolveOpenProjectIdentityPath(it) },
  openSourceProject: suspend (Project, String, AgentEntryPoint) -> Project? = ::openWorkspaceProject,
): Project? {
  // Returns the host project when the choice is off or the workspace is scratch. It also does so
  // when the host's identity path normalizes to the workspace path. Otherwise the result comes
  // from openSourceProject, which may be null.
  if (!isSessionsWindowChoiceOn()) {
    return hostProject
  }
  val workspacePath = workspaceId.toLegacySourceProjectPath()
  if (AgentScratchWorkspace.isPath(workspacePath)) {
    return hostProject
  }
  val hostProjectPath = openProjectIdentityPath(hostProject)?.let(::normalizeAirPath)
  if (hostProjectPath == normalizeAirPath(workspacePath)) {
    return hostProject
  }
  return openSourceProject(hostProject, workspacePath, entryPoint)
}

@ApiStatus.Internal
fun isWorkspaceProjectDirectoryAvailable(binding: WorkspaceBinding): Boolean {
  // An invalid physical directory fails before any disk access. A path that does not parse, or a
  // SecurityException from the directory check, also counts as unavailable.
  if (!binding.isPhysicalDirectoryValid) {
    return false
  }
  return try {
    parseAirPathOrNull(binding.projectDirectory)?.let(Files::isDirectory) ?: false
  }
  catch (_: SecurityException) {
    false
  }
}

/**
 * Whether this path lies under [directory], compared with [caseSensitiveFileSystem]
 * (resolved from [directory] when not given).
 */
fun String.isUnderWorkspaceDirectory(
  directory: String,
  caseSensitiveFileSystem: Boolean = resolveWorkspaceFileSystemCaseSensitivity(directory),
): Boolean = WorkspacePathIdentity(
  WorkspaceBinding(sourceWorktreePath = directory, projectDirectory = directory),
  caseSensitiveFileSystem,
).contains(this)
