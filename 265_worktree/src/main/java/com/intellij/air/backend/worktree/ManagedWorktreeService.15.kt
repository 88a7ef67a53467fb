/*
 * Manages git worktrees tied to agent sessions by keeping a stored record per worktree, changing
 * that record step by step and running git work around it. Opening a session's branch log looks up
 * the session's status, takes the worktree's operation lock, checks again inside the lock and then
 * hands off to the session git operations. Cleanup moves a record through SNAPSHOTTING to
 * DEMATERIALIZED, CLEANUP_PENDING or FAILED_RECOVERABLE, and writeAndPublish persists each step.
 * Each write is either published at once or noted on a change batch. Open projects are always
 * found through the injected projectOpenResolver.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeTelemetryEvent
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.withLock
import java.nio.file.Path

/**
 * Every collaborator has a default value, so the service can be built with no arguments, while a
 * caller can still pass its own store, git layer, resolver or snapshot service.
 */
@Service(Service.Level.APP)
internal class ManagedWorktreeService(
  private val store: ManagedWorktreeStore = ManagedWorktreeStore(),
  private val git: AirGitWorktreeOperations = AirGitWorktreeOperations.getInstance(),
  private val projectOpenResolver: (String, Project?) -> Project? = { path, originProject ->
    AirProjectCatalog.getOpenProject(path, originProject)
  },
  private val snapshots: ManagedWorktreeSnapshotService = ManagedWorktreeSnapshotService(
    baseDirectory = ManagedWorktreeRoot.snapshots(),
    git = git,
  ),
  private val sessionGitOperations: AirWorktreeSessionGitOperations = AirWorktreeSessionGitOperations(),
) {
  // Starts as an empty list; resolveCherryPickTarget reads its current value to build the ancestry
  // nodes.
  private val statuses: StateFlow<List<ManagedWorktreeStatus>> = MutableStateFlow(emptyList())

  // The first status lookup only supplies the worktree id that picks the lock. For example, if
  // expectedWorktreeId is given and the session now maps to another worktree, the call returns
  // STALE_STATE before taking any lock.
  private suspend fun openSessionBranchImpl(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId?,
  ): AirWorktreeSessionOperationResult {
    val initial = status(session)
      ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
    if (expectedWorktreeId != null && initial.id != expectedWorktreeId) {
      return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    val startedAt = System.nanoTime()
    LOG.debug("Opening managed AIR worktree branch log: id=${initial.id.value}, session=${session.threadId}")
    // Inside the lock the status is read again, because the session may have been removed or
    // rebound while waiting; an id that differs from the first lookup gives STALE_STATE.
    val result = operationLock(initial.id.value).withLock {
      val current = status(session)
        ?: return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (current.id != initial.id) {
        return@withLock failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      }
      if (!isAvailableForSessionOperation(current)) {
        return@withLock failedSessionOperation(
          AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE,
        )
      }
      // The branch is opened against the source project, so it must be open; the resolver is
      // called with no origin project.
      val sourceProject = projectOpenResolver(current.sourceProjectPath, null)
        ?: return@withLock failedSessionOperation(
          AirWorktreeSessionOperationFailure.SOURCE_PROJECT_CLOSED,
        )
      sessionGitOperations.openBranch(current, sourceProject)
    }
    LOG.debug(
      "Managed AIR worktree branch log request finished: " +
        "id=${initial.id.value}, session=${session.threadId}, successful=${result.successful}, " +
        "failure=${result.failure}, durationMs=${elapsedMillis(startedAt)}",
    )
    return result
  }

  // Holds the store's cross-process lock for this id while it reads, updates and writes. An
  // unknown id fails the checkNotNull with IllegalStateException. Otherwise it clears any earlier
  // operation error and sets lastUsedAt to now.
  private fun touch(id: ManagedWorktreeId): ManagedWorktreeStatus = store.withCrossProcessLock(id.value) {
    val record = checkNotNull(store.read(id.value)) { "Unknown managed worktree: ${id.value}" }
    val touched = record.copy(operationError = null, lastUsedAt = System.currentTimeMillis())
    writeAndPublish(touched)
    statusOf(touched)
  }

  private fun snapshotAndRemove(
    initial: ManagedWorktreeEntry,
    repository: Path,
    project: Project,
    excludingProject: Project? = null,
    changeBatch: WorktreeChangeBatch? = null,
  ) {
    // Holds the latest persisted copy, so the catch block writes the failure onto the last step
    // that was reached.
    var record = initial
    try {
      record = transition(record, ManagedWorktreeLifecycle.SNAPSHOTTING, changeBatch)
      val worktreeRoot = Path.of(record.worktreeRootPath)
      // The worktree's current HEAD becomes the new base revision, and the repository's hidden
      // head for this id is moved to it before the snapshot is taken.
      val currentRevision = git.exactRevision(worktreeRoot, "HEAD", project)
      record = record.copy(baseRevision = currentRevision)
      git.updateHiddenHead(repository, record.id, currentRevision, project)
      val snapshot = snapshots.capture(record, project)
      record = record.copy(snapshotAvailable = true)
      // snapshotAvailable is stored before anything is removed, so a later failure still leaves
      // the snapshot on record.
      writeAndPublish(record, changeBatch)
      // If the worktree's project was opened while the snapshot ran, removal stops here and the
      // record is left CLEANUP_PENDING instead.
      if (projectOpenResolver(record.worktreePath, excludingProject) != null) {
        writeAndPublish(
          record.copy(
            lifecycle = ManagedWorktreeLifecycle.CLEANUP_PENDING,
          ),
          changeBatch,
        )
        LOG.debug("Managed AIR worktree cleanup deferred because its project opened during snapshot: id=${record.id}")
        return
      }
      // A fingerprint that differs from the snapshot's throws IllegalStateException. The catch
      // below records it as FAILED_RECOVERABLE with SNAPSHOT_FAILED, and the worktree is not
      // removed.
      check(git.statusFingerprint(worktreeRoot, project) == snapshot.statusFingerprint) {
        "Managed worktree changed after its cleanup snapshot was captured"
      }
      git.removeVerified(repository, worktreeRoot, project)
      record = releaseTemporaryBranch(record, project, repository)
      writeAndPublish(record.copy(lifecycle = ManagedWorktreeLifecycle.DEMATERIALIZED, operationError = null), changeBatch)
      AirWorktreeTelemetry.log(
        AgentWorktreeTelemetryEvent(
          eventName = "worktree.cleanup.finished",
          result = AgentTelemetryResult.SUCCESS,
        ),
      )
      // With no batch, the project catalog is refreshed now; with a batch, the path is collected
      // so the batch owner can refresh once.
      if (changeBatch == null) {
        requestProjectCatalogRefresh(setOf(record.worktreePath), "managed_worktree_dematerialized")
      } else {
        changeBatch.dematerializedPaths += record.worktreePath
      }
      LOG.debug("Managed AIR worktree dematerialized: id=${record.id}, projectPath=${record.worktreePath}")
    } catch (error: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown before anything is logged or
      // stored as a failure.
      rethrowControlFlowException(error)
      LOG.warn("Cannot snapshot and remove managed AIR worktree: id=${record.id}", error)
      writeAndPublish(
        record.copy(
          lifecycle = ManagedWorktreeLifecycle.FAILED_RECOVERABLE,
          operationError = StoredOperationError.fromThrowable(
            category = AirWorktreeErrorCategory.SNAPSHOT_FAILED,
            error = error,
          ),
        ),
        changeBatch,
      )
      AirWorktreeTelemetry.log(
        AgentWorktreeTelemetryEvent(
          eventName = "worktree.cleanup.finished",
          result = AirWorktreeTelemetry.result(error),
          failureReason = AirWorktreeTelemetry.failure(error),
        ),
      )
    }
  }

  private fun transition(
    record: ManagedWorktreeEntry,
    lifecycle: ManagedWorktreeLifecycle,
    changeBatch: WorktreeChangeBatch? = null,
  ): ManagedWorktreeEntry {
    // Each transition clears operationError, so a successful new step does not carry an earlier
    // failure forward.
    val updated = record.copy(lifecycle = lifecycle, operationError = null)
    writeAndPublish(updated, changeBatch)
    return updated
  }

  private fun writeAndPublish(
    record: ManagedWorktreeEntry,
    changeBatch: WorktreeChangeBatch? = null,
  ) {
    store.write(record)
    // With a batch, this only sets stateChanged, and publishing is left to whoever holds the
    // batch; the record is still written to the store at once.
    if (changeBatch == null) {
      publishFromStore()
    } else {
      changeBatch.stateChanged = true
    }
    LOG.debug(
      "Managed AIR worktree state persisted: id=${record.id}, lifecycle=${record.lifecycle}, " +
        "projectPath=${record.worktreePath}, bound=${record.session != null}, " +
        "snapshot=${record.snapshotAvailable}",
    )
  }

  private suspend fun loadSessionBannerDataOrNull(
    status: ManagedWorktreeStatus,
    snapshot: WorkspaceWorkingTreeSnapshot,
    project: Project,
  ): AirWorktreeSessionBannerData? = withContext(Dispatchers.IO) {
    sessionGitOperations.loadSessionBannerData(status, snapshot, project)
  }

  // Returns null when the project is disposed, has no base path, is not an ancestor of this
  // worktree in the known status tree, or lies under zero or several configured roots.
  private fun resolveCherryPickTarget(status: ManagedWorktreeStatus, project: Project): Path? {
    if (project.isDisposed) {
      return null
    }
    val projectPath = project.basePath ?: return null
    val nodes = statuses.value.map(::toManagedWorktreeHostNode)
    if (!isManagedWorktreeAncestor(toManagedWorktreeHostNode(status), nodes, projectPath)) {
      return null
    }
    val path = Path.of(projectPath).toAbsolutePath().normalize()
    // The project must lie under exactly one configured repository root.
    val root = configuredRepositoryRoots(project).singleOrNull { path.startsWith(it) } ?: return null
    // A root equal to the worktree's own root is rejected, so a worktree is never picked as its
    // own cherry-pick target.
    if (root == Path.of(status.worktreeRootPath).toAbsolutePath().normalize()) {
      return null
    }
    return root
  }

  // Tries the origin project first, then the source project, then the worktree's own project, and
  // returns the first one that is open.
  private fun resolveStatusProject(status: ManagedWorktreeStatus): Project? =
    projectOpenResolver(status.originProjectPath, null)
      ?: projectOpenResolver(status.sourceProjectPath, null)
      ?: projectOpenResolver(status.worktreePath, null)
}
