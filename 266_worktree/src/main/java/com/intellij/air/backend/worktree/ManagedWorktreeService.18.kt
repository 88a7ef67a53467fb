/*
 * Tracks managed worktree activity at application level: recorded operations and the commit UI
 * owners of each worktree. recordOperation writes an operation into the durable store under
 * updateMutex and also records it for the project. retainCommitUi and runCommitUiOperation both
 * hold the per-worktree operation lock. The first registers an owner token, and the second checks
 * the session against the worktree before running an action, then republishes state and refreshes
 * the session banner.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.worktree.AirWorktreeOperationKind
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
class ManagedWorktreeService (
  private val scope: CoroutineScope,
) : AirDurableDirectoryOwner {
  /**
   * Maps an owner token to a worktree id value. Each retain creates its own token, so two retains
   * of one worktree make two entries.
   */
  private val commitUiOwners = ConcurrentHashMap<Any, String>()

  /** Records a completed worktree operation; returns false when persisting it fails. */
  internal suspend fun recordOperation(
    status: ManagedWorktreeStatus,
    project: Project,
    kind: AirWorktreeOperationKind,
    beforeRevision: String,
    afterRevision: String,
    sourceBranch: String? = null,
    targetBranch: String? = null,
  ): Boolean = withContext(NonCancellable + Dispatchers.IO) {
    // NonCancellable lets a started recording finish even if the caller is cancelled.
    updateMutex.withLock {
      try {
        val operation = AirWorktreeOperation(kind, System.currentTimeMillis(), status.branchName, sourceBranch, targetBranch, beforeRevision, afterRevision)
        // If both revisions are blank, the store is left as it is, but the project-level record
        // below still runs.
        if (beforeRevision.isNotBlank() || afterRevision.isNotBlank()) {
          store.mutate { records ->
            val record = records[status.id.value] ?: return@mutate records
            // Newest comes first and the list is trimmed to the cap: with a cap of 3 and existing
            // [b, c, d], the result is [a, b, c].
            val updated = (listOf(operation) + record.recentOperations).take(MAX_WORKTREE_OPERATIONS)
            records + (status.id.value to record.copy(recentOperations = updated))
          }
        } else {
          LOG.info("worktree operation proof omitted commits kind=${kind.name}")
        }
        recordProjectWorktreeOperation(project, status, operation)
        true
      } catch (ce: CancellationException) {
        throw ce
      } catch (_: Exception) {
        false
      }
    }
  }

  /** Registers a commit UI owner for the worktree until the returned Disposable is disposed. */
  internal suspend fun retainCommitUi(id: ManagedWorktreeId): Disposable {
    operationLock(id.value).withLock {
      val owner = Any()
      commitUiOwners[owner] = id.value
      // Disposing removes the token and starts the refresh in the service scope without waiting
      // for it.
      return Disposable {
        commitUiOwners.remove(owner)
        scope.launch { refreshCommitUi() }
      }
    }
  }

  /** Runs a commit UI action under the worktree's operation lock once the session still maps to this available worktree. */
  internal suspend fun runCommitUiOperation(
    session: AirWorktreeSessionCoordinate,
    id: ManagedWorktreeId,
    action: suspend (ManagedWorktreeStatus) -> AirWorktreeSessionOperationResult,
  ): AirWorktreeSessionOperationResult {
    operationLock(id.value).withLock {
      // The checks run in this order: missing session, then a different worktree, then
      // unavailability.
      val current = status(session) ?: return failedSessionOperation(AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND)
      if (current.id != id) return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
      if (!current.isAvailableForSessionOperation()) {
        return failedSessionOperation(AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE)
      }
      try {
        return action(current)
      } finally {
        withContext(NonCancellable + Dispatchers.IO) { publishFromStore() }
        requestSessionBannerRefresh(id, "commit_ui")
      }
    }
  }
}
