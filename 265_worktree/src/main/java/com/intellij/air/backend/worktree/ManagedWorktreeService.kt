/*
 * Tracks managed git worktrees for the whole application and publishes their state as a read-only
 * status flow. The first status list is built during construction from the records that
 * ManagedWorktreeStore loads, passed through reconcileLoadedRecords. After that, project open and
 * close events from the message bus trigger updates: each bumps a revision counter and launches a
 * record refresh on the IO dispatcher. Collaborators are passed in as function values, so the
 * secondary constructor can replace project lookup, opening, catalog refresh, trust and settings
 * resolution. Three concurrent maps hold one Mutex per string key, for operations, project opening
 * and repository initialization.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectManagerListener
import com.intellij.platform.project.ProjectId
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * The primary constructor is private, so instances come only from the two secondary constructors,
 * and both of them take git from AirGitWorktreeOperations.getInstance().
 */
@Service(Service.Level.APP)
class ManagedWorktreeService private constructor(
  featureState: AirWorktreeFeatureState,
  private val scope: CoroutineScope,
  internal val store: ManagedWorktreeStore,
  internal val git: AirGitWorktreeOperations,
  private val projectOpenResolver: (String, Project) -> Project?,
  private val projectOpener: suspend (String, ProjectId) -> Boolean,
  private val projectCatalogRefreshRequester: (paths: Set<String>, reason: String) -> Unit,
  private val trustService: ManagedWorktreeTrustService,
  internal val workingTreeService: (Project) -> WorkspaceWorkingTreeService,
  internal val managedRootResolver: () -> Path = {
    service<AirWorktreeSettingsNew>().resolvedAirWorktreesRoot()
  },
  private val materializedLimitResolver: () -> Int = {
    service<AirWorktreeSettingsNew>().maxTemporaryWorktreeLimit
  },
) {
  // The feature check is the first argument, so it runs before the store and the other
  // collaborators are created.
  constructor(scope: CoroutineScope) : this(
    service<AirWorktreeFeatureState>().also { it.requireEnabled() },
    scope,
    ManagedWorktreeStore(),
    AirGitWorktreeOperations.getInstance(),
    { path, project -> findOpenProject(path, project) },
    defaultProjectOpener(),
    { paths, reason -> requestProjectCatalogRefresh(paths, reason) },
    ManagedWorktreeTrustServiceImpl(),
    { project -> workingTreeServiceFor(project) },
  )

  // Every collaborator except store and projectOpenResolver has a default, and featureState
  // defaults to an enabled state.
  constructor(
    scope: CoroutineScope,
    store: ManagedWorktreeStore,
    projectOpenResolver: (String, Project) -> Project?,
    projectOpener: suspend (String, ProjectId) -> Boolean = defaultProjectOpener(),
    projectCatalogRefreshRequester: (paths: Set<String>, reason: String) -> Unit = { paths, reason ->
      requestProjectCatalogRefresh(paths, reason)
    },
    trustService: ManagedWorktreeTrustService = ManagedWorktreeTrustServiceImpl(),
    workingTreeService: (Project) -> WorkspaceWorkingTreeService = WorkspaceWorkingTreeService::getInstance,
    managedRootResolver: () -> Path = {
      service<AirWorktreeSettingsNew>().resolvedAirWorktreesRoot()
    },
    materializedLimitResolver: () -> Int = {
      service<AirWorktreeSettingsNew>().maxTemporaryWorktreeLimit
    },
    featureState: AirWorktreeFeatureState = AirWorktreeFeatureState(true),
  ) : this(
    featureState,
    scope,
    store,
    AirGitWorktreeOperations.getInstance(),
    projectOpenResolver,
    projectOpener,
    projectCatalogRefreshRequester,
    trustService,
    workingTreeService,
    managedRootResolver,
    materializedLimitResolver,
  )

  // This block comes before the property initializers, so a disabled feature throws before
  // store.loadAll() is ever called.
  init {
    featureState.requireEnabled()
  }


  internal val snapshots = ManagedWorktreeSnapshotService(git, store)
  // The lambda gets its arguments as (root, fork, head, project) but passes them on in the order
  // git.commitCountSince expects: (root, fork, project, head).
  internal val commitCounts = ManagedWorktreeCommitCountState(scope) { root, fork, head, project ->
    git.commitCountSince(root, fork, project, head)
  }
  private val sessionGitOperations = AirWorktreeSessionGitOperations(git, AirWorktreeCherryPickHistory(store))
  // Entries are removed by the location hash of a closed project; see projectClosed below.
  private val commitUiOwners = ConcurrentHashMap<Any, String>()
  // computeIfAbsent-style sharing on a ConcurrentHashMap lets concurrent callers for the same key
  // wait on one Mutex.
  private val operationLocks = ConcurrentHashMap<String, Mutex>()
  private val projectOpenLocks = ConcurrentHashMap<String, Mutex>()
  private val repositoryInitializationLocks = ConcurrentHashMap<String, Mutex>()
  // Built synchronously in the constructor, so statuses holds the reconciled records before any
  // listener event arrives.
  internal val mutableStatuses = MutableStateFlow(reconcileLoadedRecords(store.loadAll()))
  /** Bumped on every project open and close. */
  private val projectStateRevision = MutableStateFlow(0L)
  val statuses: StateFlow<List<ManagedWorktreeStatus>> = mutableStatuses.asStateFlow()

    // This second init block runs after every property above it, so statuses and
    // projectStateRevision are already set when it starts.
    init {
        val loadedStatuses = statuses.value
        LOG.debug(
        "Managed AIR worktree service initialized: records=${loadedStatuses.size}, " +
            "lifecycles=${loadedStatuses.groupingBy { it.lifecycle }.eachCount()}, " +
            "bound=${loadedStatuses.count { it.session != null }}, " +
            ""
    )
        // The connection is tied to scope, so the listener stops receiving events once the scope
        // is cancelled.
        ApplicationManager.getApplication().messageBus.connect(scope).subscribe(
      ProjectManager.TOPIC,
      object : ProjectManagerListener {
        override fun projectOpened(project: Project) {
          LOG.debug("AIR managed worktree project opened: projectPath=${project.basePath ?: project.locationHash}")
          hideTemporaryWorktreeRecentProject(project)
          // The revision is bumped before the refresh is launched, so the refresh always sees the
          // counter after this open.
          projectStateRevision.updateAndGet { it + 1L }
          scope.launch(Dispatchers.IO) { refreshRecordsAfterProjectChange() }
        }

        override fun projectClosed(project: Project) {
          LOG.debug("AIR managed worktree project closed: projectPath=${project.basePath ?: project.locationHash}")
          projectStateRevision.updateAndGet { it + 1L }
          // The location hash is read synchronously, while the closing project is still at hand,
          // and only the string goes into the coroutine.
          val closedProjectLocationHash = project.locationHash
          scope.launch(Dispatchers.IO) {
            clearCommitUiOwners(closedProjectLocationHash)
            refreshRecordsAfterProjectChange()
          }
        }
      },
    )
  }

  private fun hideTemporaryWorktreeRecentProject(project: Project) {
    // Projects without a base path are ignored. The path is normalized first so that the
    // managed-path check compares the same form.
    val projectPath = project.basePath?.normalizeAirPath() ?: return
    if (!isManagedWorktreePath(projectPath)) {
      return
    }

    RecentProjectsManagerBase.getInstanceEx().setProjectHidden(project, true)
    LOG.debug(
      "Excluded opened temporary AIR worktree from recent projects: " +
        "projectPath=$projectPath, project=${project.locationHash}",
    )
  }

  private companion object {
    /**
     * Lifecycle states treated as having a worktree on disk, which includes CREATING and
     * CLEANUP_PENDING as well as the settled materialized states.
     */
    val MATERIALIZED_STATES: Set<ManagedWorktreeLifecycle> = setOf(
      ManagedWorktreeLifecycle.CREATING,
      ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND,
      ManagedWorktreeLifecycle.MATERIALIZED,
      ManagedWorktreeLifecycle.SNAPSHOTTING,
      ManagedWorktreeLifecycle.CLEANUP_PENDING,
      ManagedWorktreeLifecycle.RESTORING,
    )
  }
}
