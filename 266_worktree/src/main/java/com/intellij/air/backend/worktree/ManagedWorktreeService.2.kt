/*
 * Application-level service for Air managed worktrees. It reports whether a source project can
 * host worktrees, and it can turn a plain project directory into a Git repository that has at
 * least one commit. Collaborators such as Git operations, project opening, settings and session
 * lookups come in as constructor objects or functions, and a secondary constructor fills them with
 * IDE-backed defaults. Both public entry points resolve the origin project, run on the IO
 * dispatcher and build their answer with capabilitiesOnIo. Repository initialization is serialized
 * per normalized project path through a map of mutexes.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AgentWorkspaceSessionService
import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.worktree.AirWorktreeCapabilities
import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val LOG: Logger = logger<ManagedWorktreeService>()

/**
 * The internal primary constructor takes the Git operations directly, while the public constructor
 * below always passes AirGitWorktreeOperationsImpl, so only internal callers can substitute them.
 */
@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
    featureState: AirWorktreeFeatureState,
    private val scope: CoroutineScope,
    store: ManagedWorktreeStore,
    private val git: AirGitWorktreeOperations,
    nameService: ManagedWorktreeNameService,
    private val projectOpenResolver: (String, Project?) -> Project,
    private val projectCatalogRefreshRequester: (Set<String>, String) -> Unit,
    trustService: ManagedWorktreeTrustService,
    private val workingTreeService: (Project) -> WorkspaceWorkingTreeService,
    private val managedRootResolver: () -> Path,
    private val settings: () -> AirWorktreeSettingsNew,
    private val workspaceSessions: () -> AgentWorkspaceSessionService?,
    private val legacySessionIdentity: suspend (StoredSessionCoordinate) -> LocalSessionIdentity?,
    private val archiveState: suspend (LocalSessionIdentity) -> Boolean,
) : AirDurableDirectoryOwner {
  // Defaults: the project opener forces a new frame only when there is no origin project, and it
  // fails with requireNotNull if openProject returns null. The session lookups default to no
  // service, no legacy identity and "not archived".
  constructor(
      scope: CoroutineScope,
      store: ManagedWorktreeStore,
      projectOpenResolver: (String, Project?) -> Project = { projectPath, originProject ->
          requireNotNull(ProjectOperationService.getInstance().openProject(
              projectPath = projectPath,
              projectOpenOptions = OpenProjectTask { forceOpenInNewFrame = originProject == null },
              rootPath = projectPath,
              windowAnchor = originProject,
              originProject = originProject,
              source = "air-managed-worktree",
          )) { "Air worktree project did not open: $projectPath" }
      },
      projectCatalogRefreshRequester: (Set<String>, String) -> Unit = { projectPaths, source ->
          ProjectCatalogModel.getInstance().requestObservedProjectRefreshes(
              projectPaths = projectPaths,
              source = source,
          )
      },
      trustService: ManagedWorktreeTrustService = ManagedWorktreeTrustServiceImpl(),
      workingTreeService: (Project) -> WorkspaceWorkingTreeService = WorkspaceWorkingTreeService::getInstance,
      managedRootResolver: () -> Path = { service<AirWorktreeSettingsNew>().resolvedAirWorktreesRoot() },
      settings: () -> AirWorktreeSettingsNew = { service<AirWorktreeSettingsNew>() },
      featureState: AirWorktreeFeatureState = AirWorktreeFeatureState(true),
      workspaceSessions: () -> AgentWorkspaceSessionService? = { null },
      legacySessionIdentity: suspend (StoredSessionCoordinate) -> LocalSessionIdentity? = { null },
      archiveState: suspend (LocalSessionIdentity) -> Boolean = { false },
      nameService: ManagedWorktreeNameService = ManagedWorktreeNameServiceImpl(),
  ) : this(
      featureState,
      scope,
      store,
      AirGitWorktreeOperationsImpl(),
      nameService,
      projectOpenResolver,
      projectCatalogRefreshRequester,
      trustService,
      workingTreeService,
      managedRootResolver,
      settings,
      workspaceSessions,
      legacySessionIdentity,
      archiveState,
  )

  // One lock per normalized project root, so concurrent initializations of the same directory are serialized.
  private val repositoryInitializationLocks = ConcurrentHashMap<String, Mutex>()

  // Temporary managed worktrees are kept out of the recent projects list.
  private fun hideTemporaryWorktreeRecentProject(project: Project) {
    // A project without a base path is skipped silently. The path is normalized before the
    // managed-worktree check so it compares in the same form as managed paths.
    val projectPath = project.basePath?.let { normalizeAirPath(it) } ?: return
    if (!isManagedWorktreePath(projectPath)) {
      return
    }
    // Only projects inside the managed worktree area are hidden. Any other opened project keeps
    // its recent-projects entry.
    RecentProjectsManagerBase.getInstanceEx().setProjectHidden(project, true)
    LOG.debug("Excluded opened temporary Air worktree from recent projects: projectPath=$projectPath, " +
              "project=${project.locationHash}")
  }

  // Reads capabilities for the raw source path without normalizing it, unlike
  // initializeRepository. The result is returned unchanged and is only logged here.
  suspend fun capabilities(source: AirWorktreeSource): AirWorktreeCapabilities {
    return withContext(Dispatchers.IO) {
      val originProject = resolveProject(source)
      LOG.debug("Inspecting Air worktree capabilities: projectPath=${source.projectPath}, " +
                "originProject=${originProject.locationHash}")
      capabilitiesOnIo(originProject, source.projectPath).also { capabilities ->
        LOG.debug("Air worktree capabilities resolved: " +
                  "projectPath=${source.projectPath}, supported=${capabilities.supported}, " +
                  "reason=${capabilities.unsupportedReason}, repositoryPath=${capabilities.repositoryPath}, " +
                  "hasRevision=${capabilities.currentRevision != null}, branches=${capabilities.branches.size}")
      }
    }
  }

  suspend fun initializeRepository(source: AirWorktreeSource): AirWorktreeCapabilities {
    return withContext(Dispatchers.IO) {
      val originProject = resolveProject(source)
      // Absolute, normalized form gives one lock key per directory, so "/work/app/../app" and
      // "/work/app" both become "/work/app" and share a mutex.
      val projectPath = Path.of(source.projectPath).toAbsolutePath().normalize()
      // computeIfAbsent is atomic, so concurrent callers for the same key get the same Mutex.
      // Entries are never removed, so the map grows by one per distinct directory.
      repositoryInitializationLocks.computeIfAbsent(projectPath.toString()) { Mutex() }.withLock {
        LOG.debug("Initializing Git for Air worktrees: projectPath=$projectPath, " +
                  "originProject=${originProject.locationHash}")
        try {
          if (!Files.isDirectory(projectPath)) {
            throw IllegalArgumentException("Project directory does not exist: $projectPath")
          }
          // An existing repository root is reused as is and may be an ancestor of projectPath. A
          // new repository is created only when none is found, and then the root is looked up
          // again.
          val existingRepository = git.repositoryRoot(projectPath, originProject)
          val repositoryPath =
            existingRepository
            ?: git.initializeRepository(originProject, projectPath).let {
              git.repositoryRoot(projectPath, originProject)
              ?: throw IllegalStateException("Git repository initialization did not create a repository at $projectPath")
            }
          // If HEAD cannot be resolved, for example in a repository with no commits yet, the
          // failure counts as "no revision" and an empty initial commit is created. Its returned
          // revision becomes initialRevision.
          val initialRevision = runCatching { git.exactRevision(repositoryPath, "HEAD", originProject) }.getOrNull()
            ?: run {
              LOG.debug("Creating empty initial Git commit for Air worktrees: repositoryPath=$repositoryPath")
              git.createEmptyInitialCommit(repositoryPath, originProject)
            }
          val result = capabilitiesOnIo(originProject, projectPath.toString())
          // Recomputes capabilities and requires them to be supported and to point at the same
          // revision found or created above. Any mismatch is reported as a failed initialization.
          if (!result.supported || result.currentRevision != initialRevision) {
            throw IllegalStateException("Git repository is not ready for worktrees after initialization: $projectPath")
          }
          LOG.debug("Git initialized for Air worktrees: projectPath=$projectPath, " +
                    "repositoryPath=$repositoryPath, revision=$initialRevision")
          result
        }
        catch (throwable: Throwable) {
          // Control-flow exceptions such as coroutine cancellation are rethrown before logging, so
          // only real failures are warned about. Those are then rethrown unchanged to the caller.
          rethrowControlFlowException(throwable)
          LOG.warn("Cannot initialize Git for Air worktrees: projectPath=$projectPath", throwable)
          throw throwable
        }
      }
    }
  }
}
