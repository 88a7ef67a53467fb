/*
 * Coordinates app-wide operations on managed Air worktrees. It opens a session's branch log under
 * a per-worktree operation lock, refreshes a worktree's reference time under the store's
 * cross-process lock, and runs cleanup that snapshots a worktree, removes its checkout and
 * releases its temporary branch. Every state change goes back through writeAndPublish, and the
 * local `current` copy tracks what was last written. Cleanup failures are written to the entry,
 * and an aborted cleanup returns the entry to its materialized lifecycle.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationFailure
import com.intellij.air.shared.worktree.AirWorktreeSessionOperationResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
internal class ManagedWorktreeService(
  private val store: ManagedWorktreeStore,
  private val git: AirGitWorktreeOperations,
  private val projectOpenResolver: (String, Project?) -> Project?,
  private val snapshots: ManagedWorktreeSnapshotService,
  private val sessionGitOperations: AirWorktreeSessionGitOperations,
) : AirDurableDirectoryOwner {

  private suspend fun openSessionBranchImpl(
    session: AirWorktreeSessionCoordinate,
    expectedWorktreeId: ManagedWorktreeId?,
  ): AirWorktreeSessionOperationResult {
    // This first read only finds which worktree's lock to take; it is read again once the lock is
    // held.
    val initial = status(session) ?: return failedSessionOperation(
        AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND,
      )
    // A caller that names a worktree gets STALE_STATE if the session now points elsewhere, before
    // any lock is taken.
    if (expectedWorktreeId != null && initial.id != expectedWorktreeId) {
      return failedSessionOperation(AirWorktreeSessionOperationFailure.STALE_STATE)
    }
    val requestStartedAt = System.nanoTime()
    LOG.debug(
      "Opening managed Air worktree branch log: " +
        "id=${initial.id.value}, session=${session.threadId}",
    )
    // The lambda's result becomes the method's result, and the `also` block logs it with the
    // elapsed time whether it succeeded or failed.
    return operationLock(initial.id.value).withLock {
      // Re-read the session under the per-worktree lock; it must still point at the same worktree.
      val current = status(session) ?: return@withLock failedSessionOperation(
          AirWorktreeSessionOperationFailure.SESSION_NOT_FOUND,
        )
      // Between the first read and taking the lock the session may have moved to another worktree,
      // and this lock would not guard that one.
      if (current.id != initial.id) {
        return@withLock failedSessionOperation(
          AirWorktreeSessionOperationFailure.STALE_STATE,
        )
      }
      if (!isAvailableForSessionOperation(current)) {
        return@withLock failedSessionOperation(
          AirWorktreeSessionOperationFailure.WORKTREE_UNAVAILABLE,
        )
      }
      // An open project at the source path is preferred; resolveStatusProject is the fallback, and
      // SOURCE_PROJECT_CLOSED is returned only when both yield null.
      val sourceProject = projectOpenResolver(current.sourceProjectPath, null)
        ?: resolveStatusProject(current)
        ?: return@withLock failedSessionOperation(
          AirWorktreeSessionOperationFailure.SOURCE_PROJECT_CLOSED,
        )
      sessionGitOperations.openBranch(current, sourceProject)
    }.also { result ->
      LOG.debug(
        "Managed Air worktree branch log request finished: " +
          "id=${initial.id.value}, session=${session.threadId}, " +
          "successful=${result.successful}, failure=${result.failure}, " +
          "durationMs=${elapsedMillis(requestStartedAt)}",
      )
    }
  }

  /**
   * Clears any recorded cleanup failure and stamps the wall-clock reference time. It fails with
   * error() when the store has no entry for the id.
   */
  private fun touch(id: ManagedWorktreeId): ManagedWorktreeStatus =
    store.withCrossProcessLock(id.value) {
      val current = store.read(id.value)
        ?: error("Unknown managed worktree: ${id.value}")
      val entry = current.copy(
        cleanupFailure = null,
        lastReferencedAtMillis = System.currentTimeMillis(),
      )
      writeAndPublish(entry)
      statusOf(entry)
    }

  /**
   * Runs cleanup from SNAPSHOTTING to DEMATERIALIZED. With a changeBatch, catalog refresh paths
   * are collected in the batch; without one, the refresh is requested at once.
   */
  private fun snapshotAndRemove(
    initial: ManagedWorktreeEntry,
    sourceRepositoryRoot: Path,
    sourceProject: Project,
    excludedWorktreeProject: Project? = null,
    changeBatch: WorktreeChangeBatch? = null,
    isCancellationRequested: () -> Boolean = { false },
  ) {
    // Kept as the latest persisted state so that each catch block writes from the furthest point
    // cleanup reached.
    var current = initial
    try {
      if (isCancellationRequested()) {
        throw CleanupAbortedException()
      }
      current = transition(current, ManagedWorktreeLifecycle.SNAPSHOTTING, changeBatch)
      // Skipped when the entry already carries the removal marker, so a retried cleanup goes
      // straight to the branch release.
      if (!current.worktreeRemoved && isRemovedWithoutMarker(
          current,
          sourceRepositoryRoot,
          sourceProject,
        )) {
        // The checkout is already gone without a removal marker; record it so only the branch
        // release remains.
        LOG.warn(
          "Managed Air worktree was removed before its cleanup completed; " +
            "only its branch release remains: id=${current.id}",
        )
        current = current.copy(worktreeRemoved = true)
        writeAndPublish(current, changeBatch)
      }
      if (!current.worktreeRemoved) {
      val worktreeRoot = Path.of(current.worktreeRootPath)
      val headRevision = git.exactRevision(worktreeRoot, "HEAD", sourceProject)
      // The copy reads the old exactRevision, so forkRevision is set only once. For example, with
      // fork null, exact A and HEAD B, the result is exact B, fork A.
      current = current.copy(
        exactRevision = headRevision,
        forkRevision = current.forkRevision ?: current.exactRevision,
      )
      // Point the hidden ref at the current HEAD before capturing the snapshot.
      git.updateHiddenHead(sourceRepositoryRoot, current.id, headRevision, sourceProject)
      // The snapshot service calls ensureSessionInactive, and a cancellation request then aborts
      // cleanup through the same catch path.
      val checkpoint = snapshots.capture(
        current,
        sourceProject,
        ensureSessionInactive = {
          if (isCancellationRequested()) {
            throw CleanupAbortedException()
          }
        },
      )
      // Record the captured snapshot before the checkout is removed.
      current = current.copy(snapshotCaptured = true)
      writeAndPublish(current, changeBatch)
      // Returning here leaves the checkout in place with snapshotCaptured set and the lifecycle at
      // CLEANUP_PENDING.
      if (projectOpenResolver(current.worktreePath, excludedWorktreeProject) != null) {
        // The worktree project was opened meanwhile; keep the cleanup pending instead of removing
        // the checkout.
        writeAndPublish(
          current.copy(
            lifecycle = ManagedWorktreeLifecycle.CLEANUP_PENDING,
          ),
          changeBatch,
        )
        LOG.debug(
          "Managed Air worktree cleanup deferred because its project opened during snapshot: " +
            "id=${current.id}",
        )
        return
      }
      if (isCancellationRequested()) {
        throw CleanupAbortedException()
      }
      // check() throws IllegalStateException if files changed after the snapshot. The generic
      // handler records it as a cleanup failure, and the checkout is not removed.
      val statusAfterSnapshot = git.statusFingerprint(worktreeRoot, sourceProject)
      check(statusAfterSnapshot == checkpoint.statusFingerprint) {
        "Managed worktree changed after its cleanup snapshot was captured"
      }
      git.removeVerified(sourceRepositoryRoot, worktreeRoot, sourceProject)
      current = current.copy(worktreeRemoved = true)
      writeAndPublish(current, changeBatch)
      }
      // Reached both after a verified removal and when the checkout was already marked removed.
      current = releaseTemporaryBranch(current, sourceProject, sourceRepositoryRoot)
      // worktreeRemoved is reset because a dematerialized entry no longer tracks a checkout.
      writeAndPublish(
        current.copy(
          lifecycle = ManagedWorktreeLifecycle.DEMATERIALIZED,
          cleanupFailure = null,
          worktreeRemoved = false,
        ),
        changeBatch,
      )
      AirWorktreeTelemetry.logCleanupFinished(initial, AgentTelemetryResult.SUCCESS)
      if (changeBatch == null) {
        requestProjectCatalogRefresh(
          setOf(current.worktreePath),
          "managed_worktree_dematerialized",
        )
      } else {
        changeBatch.dematerializedPaths += current.worktreePath
      }
      LOG.debug(
        "Managed Air worktree dematerialized: " +
          "id=${current.id}, projectPath=${current.worktreePath}",
      )
    } catch (_: CleanupAbortedException) {
      // An abort only restores the materialized lifecycle. Any snapshot or removal markers already
      // written stay in `current`.
      writeAndPublish(
        current.copy(
          lifecycle = current.materializedLifecycle(),
          cleanupFailure = null,
        ),
        changeBatch,
      )
      AirWorktreeTelemetry.logCleanupFinished(initial, AgentTelemetryResult.CANCELLED)
      LOG.info(
        "Managed Air worktree cleanup stopped because the session is active again: " +
          "id=${current.id}",
      )
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as coroutine cancellation propagate here instead of being
      // recorded as cleanup failures.
      rethrowControlFlowException(error)
      recordCleanupFailure(current, error, changeBatch)
    }
  }
}
