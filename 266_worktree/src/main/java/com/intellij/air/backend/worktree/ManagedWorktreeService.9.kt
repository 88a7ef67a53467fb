/*
 * Tracks Air-managed git worktrees in a durable store and moves their records toward removal.
 * requestCleanup marks a record CLEANUP_PENDING, and cleanupPendingWorktree later acts on it. That
 * method first checks deferral (commit UI ownership or an open project), then propagates trust and
 * resolves the repository, then runs snapshot-and-remove under a cross-process lock keyed by the
 * repository. closeAgentSessions shuts sessions rooted in a worktree. The materialization entry
 * points find a record by session identity or worktree path and delegate to ensureMaterialized.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AgentSessionWorkspaceUnavailableException
import com.intellij.air.backend.session.api.AgentWorkspaceSessionService
import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Application-scoped registry and lifecycle owner for Air-managed git worktrees.
 *
 * Cleanup requests move a record to the deferrable [ManagedWorktreeLifecycle.CLEANUP_PENDING]
 * state. Pending cleanup is skipped while the worktree is open as an IDE project or owned by a
 * commit UI.
 */
@Service(Service.Level.APP)
class ManagedWorktreeService internal constructor(
  internal val store: ManagedWorktreeStore,
  internal val projectOpenResolver: (String, Project?) -> Project?,
  private val workspaceSessions: () -> AgentWorkspaceSessionService?,
  private val commitUiOwners: ConcurrentHashMap<Any, String>,
) : AirDurableDirectoryOwner {

  private suspend fun closeAgentSessions(record: ManagedWorktreeEntry, reason: String) {
    // Without a workspace session service nothing is closed and the method returns silently.
    val sessions = workspaceSessions() ?: return
    val worktreeRoot = Path.of(record.worktreeRootPath)
    val open = sessions.closeSessionsIn(worktreeRoot, "managed worktree ${record.id}: $reason")
    // closeSessionsIn returns how many sessions stay open; a positive count is only logged and
    // does not stop the caller.
    if (open > 0) {
      LOG.warn("Agent sessions stay open in a managed Air worktree before its removal: id=${record.id}, open=$open")
    }
  }

  private fun isCleanupDeferred(record: ManagedWorktreeEntry, excludingProject: Project?): Boolean {
    // commitUiOwners maps each owner to a record id, so a value search is needed; any owner
    // holding this id defers cleanup.
    if (commitUiOwners.containsValue(record.id)) return true
    // Any project returned by the resolver defers cleanup; excludingProject is handed through to
    // the resolver unchanged.
    if (projectOpenResolver(record.worktreePath, excludingProject) != null) {
      LOG.debug("Managed Air worktree cleanup deferred while its project is open: id=${record.id}")
      return true
    }
    return false
  }

  internal fun requestCleanup(
    record: ManagedWorktreeEntry,
    trigger: AgentWorktreeCleanupTrigger,
    changeBatch: WorktreeChangeBatch? = null,
  ): ManagedWorktreeEntry {
    // A record whose cleanup is already open keeps its stored trigger and is not logged again;
    // only the lifecycle transition is repeated.
    if (record.isCleanupOpen) return transition(
      record,
      ManagedWorktreeLifecycle.CLEANUP_PENDING,
      changeBatch = changeBatch,
    )
    // On a first request the trigger is stored on a copy before the transition, so telemetry sees
    // the updated record exactly once.
    val updated = transition(
      record.copy(
        trigger = trigger,
      ),
      ManagedWorktreeLifecycle.CLEANUP_PENDING,
      changeBatch = changeBatch,
    )
    AirWorktreeTelemetry.logCleanupRequested(updated)
    return updated
  }

  private fun cleanupPendingWorktree(
    record: ManagedWorktreeEntry,
    excludingProject: Project? = null,
    changeBatch: WorktreeChangeBatch? = null,
    shouldAbort: () -> Boolean = { false },
  ) {
    // Records in any other lifecycle are ignored, so callers may pass every stored record.
    if (record.lifecycle != ManagedWorktreeLifecycle.CLEANUP_PENDING) return
    if (isCleanupDeferred(record, excludingProject)) return
    val project = resolveRecordProject(record, excludingProject)
    val repositoryRoot = try {
      // Re-establish the managed-worktree trust boundary before resolving the repository.
      propagateManagedWorktreeTrust(record, project)
      resolveCleanupRepository(record, project)
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation propagate; any other error from trust or
      // repository resolution is recorded as a cleanup failure and the worktree stays on disk.
      rethrowControlFlowException(error)
      recordCleanupFailure(record, error, changeBatch)
      return
    }
    // The lock key comes from the repository root, so removals of worktrees sharing one repository
    // run one at a time, even across processes.
    store.withCrossProcessLock(repositoryLockKey(repositoryRoot)) {
      snapshotAndRemove(record, repositoryRoot, project, excludingProject, changeBatch, shouldAbort)
    }
  }

  /**
   * Declared as Nothing because it always throws, using the record's error message or a bundled
   * fallback text.
   */
  internal fun workspaceUnavailable(record: ManagedWorktreeEntry): Nothing {
    throw AgentSessionWorkspaceUnavailableException(
      record.error?.message ?: AirWorktreeBackendBundle.message("worktree.checkout.unavailable.error")
    )
  }

  /** Returns every durable managed-worktree record. */
  internal fun storedWorktrees(): List<ManagedWorktreeEntry> = store.loadAll()

  /** Returns whether [path] currently belongs to an open IntelliJ project in this IDE instance. */
  internal fun isWorktreeProjectOpen(path: String): Boolean =
    projectOpenResolver(path, null) != null

  /** Materializes the local session's worktree, if it has one. */
  suspend fun ensureMaterialized(session: LocalSessionIdentity) {
    // A session with no managed worktree record returns without doing anything.
    val record = findBySessionIdentity(session) ?: return
    ensureMaterialized(record)
  }

  /** Materializes the worktree behind [workspaceId] when it restores on session open and returns its path. */
  suspend fun materializeProject(workspaceId: SessionWorkspaceId): String? {
    awaitLegacySessionIdentities()
    // The store lookup runs on the IO dispatcher, matching workspaceId.value against worktree
    // paths.
    val record = withContext(Dispatchers.IO) { findByWorktreePath(workspaceId.value) } ?: return null
    // Records not flagged to restore on session open yield null and are not materialized.
    if (!record.restoreOnSessionOpen) return null
    ensureMaterialized(record)
    return record.worktreePath
  }

}
