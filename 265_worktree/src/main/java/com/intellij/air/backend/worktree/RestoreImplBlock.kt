/*
 * Restores a managed worktree from its snapshot while holding the per-id operation lock, then
 * cross-process locks on the id and on the source repository, in that order. An entry that is
 * already materialized just returns its status. Otherwise the entry moves to RESTORING, a
 * temporary git worktree is created at the stored revision, trust is propagated, and the snapshot
 * is restored. The entry ends as MATERIALIZED, or MATERIALIZED_UNBOUND when no session is bound.
 * On failure, partial work is undone and the outcome is stored before the exception is rethrown.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.sync.withLock

internal suspend fun ManagedWorktreeService.restoreImplBlock(id: ManagedWorktreeId): ManagedWorktreeStatus? {
  LOG.debug("Restoring managed AIR worktree: id=${id.value}")
  return operationLock(id.value).withLock {
    // This read happens outside the cross-process lock and only supplies the source path for the
    // repository lock key. The entry is read again below once both locks are held.
    val initial = checkNotNull(store.read(id.value)) { "Unknown managed worktree: ${id.value}" }
    store.withCrossProcessLock(id.value) {
      val source = Path.of(initial.sourceRepositoryPath)
      store.withCrossProcessLock(repositoryLockKey(source)) {
        val entry = checkNotNull(store.read(id.value)) { "Unknown managed worktree: ${id.value}" }
        if (entry.lifecycle == ManagedWorktreeLifecycle.MATERIALIZED ||
            entry.lifecycle == ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND
        ) {
          return@withCrossProcessLock statusOf(entry)
        }
        // Only a non-materialized entry reaches this check, and it fails before any lifecycle
        // change if no snapshot exists.
        check(entry.snapshotAvailable) { "Managed worktree has no restorable snapshot" }
        // Only a FAILED_RECOVERABLE entry with a RESTORE_FAILED error counts as a retry, and only
        // a retry may remove a path that already exists at worktreeRoot.
        val retryingFailedRestore = entry.lifecycle == ManagedWorktreeLifecycle.FAILED_RECOVERABLE &&
                                    entry.error?.category == AirWorktreeErrorCategory.RESTORE_FAILED
        // restoring is reassigned after each step, so the catch block records the latest state.
        var restoring = transition(entry, ManagedWorktreeLifecycle.RESTORING)
        val originProject = resolveRecordProject(restoring)
        val worktreeRoot = Path.of(restoring.worktreeRootPath)
        val source = Path.of(restoring.sourceRepositoryPath)
        // Recorded before any git work. It decides whether an existing path is removed first and
        // how a failure is stored.
        val restorePathExistedBeforeAttempt = Files.exists(worktreeRoot)
        try {
          if (restorePathExistedBeforeAttempt) {
            check(retryingFailedRestore) { "Managed worktree path already exists before restore: $worktreeRoot" }
            git.removeVerified(source, worktreeRoot, originProject)
            LOG.debug("Removed a partial managed AIR worktree before restore retry: id=${id.value}, worktreeRoot=$worktreeRoot")
          }
          // Any temporary branch from an earlier attempt is released before a new one is created.
          restoring = releaseTemporaryBranch(restoring, originProject)
          val temporary = git.createTemporary(
            source,
            worktreeRoot,
            restoring.exactRevision,
            restoring.id,
            originProject,
            detached = restoring.detached,
          )
          // temporaryBranchOwned is true only when createTemporary returned a branch name.
          restoring = restoring.copy(
            temporaryBranchName = temporary.branchName,
            temporaryBranchOwned = temporary.branchName != null,
          )
          propagateManagedWorktreeTrust(restoring, originProject)
          snapshots.restore(restoring, originProject)
          // Example: with session null, the entry becomes MATERIALIZED_UNBOUND, its error is
          // cleared, and materializedAt is set to the current time.
          restoring = restoring.copy(
            retainSnapshotOnce = true,
            lifecycle = if (restoring.session == null) ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND
            else ManagedWorktreeLifecycle.MATERIALIZED,
            error = null,
            materializedAt = System.currentTimeMillis(),
          )
          writeAndPublish(restoring)
          statusOf(restoring).also {
            LOG.debug(
              "Managed AIR worktree restored: id=${id.value}, projectPath=${it.worktreePath}, " +
              "lifecycle=${it.lifecycle}"
            )
          }
        }
        catch (failure: Throwable) {
          // Cleanup errors are only logged. The failure is then recorded as RESTORE_FAILED, which
          // lets the next call retry, unless a path already existed before a first attempt; then the
          // prior lifecycle and error are kept. The original exception is rethrown.
          runCatching {
            // Example: on a first attempt where the path already existed, retrying is false and
            // existed is true, so the condition is false. The pre-existing path is left on disk
            // and only the branch is released.
            if (retryingFailedRestore || !restorePathExistedBeforeAttempt) {
              if (Files.exists(worktreeRoot)) git.removeVerified(source, worktreeRoot, originProject)
            }
            restoring = releaseTemporaryBranch(restoring, originProject)
          }.onFailure { cleanupFailure ->
            LOG.warn("Cannot remove a partial managed AIR worktree after restore failure: id=${id.value}, worktreeRoot=$worktreeRoot", cleanupFailure)
          }
          // Both branches write restoring, so fields changed during the attempt, such as the
          // temporary branch, are stored even when lifecycle and error are rolled back.
          writeAndPublish(
            if (restorePathExistedBeforeAttempt && !retryingFailedRestore) {
              restoring.copy(lifecycle = entry.lifecycle, error = entry.error)
            }
            else restoring.copy(
              lifecycle = ManagedWorktreeLifecycle.FAILED_RECOVERABLE,
              error = StoredOperationError.fromThrowable(AirWorktreeErrorCategory.RESTORE_FAILED, failure),
            ),
          )
          LOG.warn("Cannot restore managed AIR worktree: id=${id.value}", failure)
          throw failure
        }
      }
    }
  }
}
