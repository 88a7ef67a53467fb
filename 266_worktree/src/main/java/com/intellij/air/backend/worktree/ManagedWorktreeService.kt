/*
 * Tracks managed Git worktrees for the whole application and publishes their statuses as a
 * StateFlow. Construction checks that the feature is enabled, loads and reconciles the stored
 * records into the status flow, starts watching for worktrees removed outside the IDE, and
 * subscribes to project open and close events. Each project event bumps a revision counter and
 * republishes statuses from the store on the IO dispatcher. Finished session operations are
 * signalled through per-worktree revision counters, which callers observe as a flow of change
 * ticks.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AgentWorkspaceSessionService
import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeService
import com.intellij.air.shared.core.changesAfterRead
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.AirWorktreeSettingsNew
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectManagerListener
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * The function-typed parameters are called each time they are used, so their defaults look up
 * settings, session services and session identities at the moment of use rather than at
 * construction.
 */
@Service(Service.Level.APP)
internal class ManagedWorktreeService private constructor(
  featureState: AirWorktreeFeatureState,
  private val scope: CoroutineScope,
  private val store: ManagedWorktreeStore,
  private val git: AirGitWorktreeOperations,
  private val nameService: ManagedWorktreeNameService,
  private val projectOpenResolver: (String, Project) -> Project?,
  private val projectCatalogRefreshRequester: (Set<String>, String) -> Unit,
  private val trustService: ManagedWorktreeTrustService,
  private val workingTreeService: (Project) -> WorkspaceWorkingTreeService,
  private val managedRootResolver: () -> Path = {
    service<AirWorktreeSettingsNew>().resolvedAirWorktreesRoot()
  },
  private val settings: () -> AirWorktreeSettingsNew = {
    service<AirWorktreeSettingsNew>()
  },
  private val workspaceSessions: () -> AgentWorkspaceSessionService = {
    AgentWorkspaceSessionService.getInstance()
  },
  private val legacySessionIdentity: suspend (StoredSessionCoordinate) -> LocalSessionIdentity = { coordinate ->
    sessionRefreshService().legacyAgentSessionIdentity(coordinate)
  },
  private val archiveState: suspend (LocalSessionIdentity) -> Boolean? = { identity ->
    sessionRefreshService().archiveState(identity)
  },
) : AirDurableDirectoryOwner {

  // Init blocks and property initializers run in declaration order, so a disabled feature fails
  // here, before the store is read and before any listener is registered.
  init {
    featureState.requireEnabled()
  }

  internal val snapshots = ManagedWorktreeSnapshotService(git, store)

  // The lambda passes its arguments in a different order than it receives them:
  // fallbackTargetRevision goes to commitCountSince before head.
  internal val commitCounts = ManagedWorktreeCommitCountState(scope) { root, mergeBase, head, fallbackTargetRevision ->
    git.commitCountSince(root, mergeBase, fallbackTargetRevision, head)
  }

  private val sessionGitOperations = AirWorktreeSessionGitOperations(git, AirWorktreeOperationHistory(store))

  private val commitUiOwners = ConcurrentHashMap<Any, String>()

  private val operationLocks = ConcurrentHashMap<String, Mutex>()

  private val repositoryInitializationLocks = ConcurrentHashMap<String, Mutex>()

  // Holds one Long ticket per session, kept apart from the Job of any cleanup scheduled for that
  // session.
  private val cleanupTickets = ConcurrentHashMap<LocalSessionIdentity, Long>()

  private val scheduledCleanups = ConcurrentHashMap<LocalSessionIdentity, Job>()

  private val legacySessionIdentityMigration = Mutex()

  // Volatile makes the flag visible to readers on other threads without taking the migration
  // mutex.
  @Volatile
  private var legacySessionIdentitiesMigrated = false

  // Built synchronously from the store at construction, so statuses.value already holds the
  // reconciled records when the init block below reads it.
  private val mutableStatuses = MutableStateFlow(reconcileLoadedRecords(store.loadAll()))

  private val projectStateRevision = MutableStateFlow(0L)

  private val pushRevisions = MutableStateFlow<Map<ManagedWorktreeId, Long>>(emptyMap())

  private val completedOperationRevisions = MutableStateFlow<Map<ManagedWorktreeId, Long>>(emptyMap())

  private val externalRemovalCheckScheduled = AtomicBoolean(false)

  val statuses: StateFlow<List<ManagedWorktreeStatus>> = mutableStatuses.asStateFlow()

  private companion object {
    val LIVE_CHECKOUT_STATES = setOf(
      ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND,
      ManagedWorktreeLifecycle.MATERIALIZED,
    )
  }

  // Runs after every property initializer above, so all flows and maps exist before a project
  // event can reach the listener.
  init {
    watchExternalWorktreeRemovals()
    val records = statuses.value
    LOG.debug(
      "Managed Air worktree service initialized: records=${records.size}, " +
        "lifecycles=${records.groupingBy { it.lifecycle }.eachCount()}, " +
        "bound=${records.count { it.session != null }}, "
    )
    // Connecting with scope ties the subscription to the service's coroutine scope, so cancelling
    // the scope ends it.
    ApplicationManager.getApplication().messageBus.connect(scope).subscribe(ProjectManager.TOPIC, object : ProjectManagerListener {
      override fun projectOpened(project: Project) {
        LOG.debug("Air managed worktree project opened: projectPath=${project.basePath ?: project.locationHash}")
        hideTemporaryWorktreeRecentProject(project)
        projectStateRevision.update { revision -> revision + 1 }
        scope.launch(Dispatchers.IO) {
          publishFromStore()
        }
        // The check is delayed by EXTERNAL_REMOVAL_SETTLE_DELAY rather than run at once when the
        // project opens.
        requestExternalRemovalCheck(EXTERNAL_REMOVAL_SETTLE_DELAY)
      }

      override fun projectClosed(project: Project) {
        LOG.debug("Air managed worktree project closed: projectPath=${project.basePath ?: project.locationHash}")
        projectStateRevision.update { revision -> revision + 1 }
        // Only the location hash is captured, so the launched coroutine needs no reference to the
        // closed Project and passes the hash to publishFromStore.
        val closedProjectLocationHash = project.locationHash
        scope.launch(Dispatchers.IO) {
          publishFromStore(closedProjectLocationHash)
        }
      }
    })
  }

  // The store is reloaded before publishing, so the emitted statuses reflect what was re-read.
  override suspend fun reload() {
    withContext(Dispatchers.IO) {
      store.reload()
      publishFromStore()
    }
  }

  // Each revision is mapped to Unit, so collectors get a tick for a completed operation on this id
  // and never the count itself.
  fun completedSessionOperations(id: ManagedWorktreeId): Flow<Unit> =
    completedOperationRevisions.changesAfterRead { revisions -> revisions[id] }.map { }

  // Only successful operations whose history was saved count as completed.
  private fun reportCompleted(id: ManagedWorktreeId, result: AirWorktreeSessionOperationResult) {
    if (result.successful && !result.historySaveFailed) {
      reportCompleted(id)
    }
  }

  // A missing id counts from 0, so the first completion stores 1 and the next stores 2. Each
  // update builds a new map that differs from the old one, so the StateFlow emits every time.
  private fun reportCompleted(id: ManagedWorktreeId) {
    completedOperationRevisions.update { revisions ->
      revisions + (id to revisions.getOrDefault(id, 0L) + 1L)
    }
  }

  // The public constructor takes only the scope and supplies the production dependencies. The
  // project resolver returns the first open project whose basePath equals the path, skipping the
  // excluded project. The catalog refresh requester does nothing.
  constructor(scope: CoroutineScope) : this(
    service<AirWorktreeFeatureState>().also { it.requireEnabled() },
    scope,
    ManagedWorktreeStore(),
    AirGitWorktreeOperations.getInstance(),
    ManagedWorktreeNameServiceImpl(),
    { path, excludingProject ->
      ProjectManager.getInstance().openProjects.firstOrNull { it != excludingProject && it.basePath == path }
    },
    { _, _ -> },
    ManagedWorktreeTrustServiceImpl(),
    { project -> project.service<WorkspaceWorkingTreeService>() },
  )
}
