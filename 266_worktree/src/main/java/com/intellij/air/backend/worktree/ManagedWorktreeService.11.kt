/*
 * Application-level service that moves managed worktrees between a live Git checkout and a
 * snapshot-only dematerialized state, using a persistent record store and Git worktree operations.
 * Each mutating path first takes the in-process operation lock for the worktree id, then the
 * cross-process store lock on the id, and then the cross-process lock keyed by the repository.
 * Recovery from an interrupted cleanup either keeps a still-live checkout or finishes the removal,
 * and it hands any dematerialized result to restore. Restore is wrapped in telemetry capture, and
 * manual removal delegates to a conditional removal with an eligibility predicate.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AirDurableDirectoryOwner
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeCleanupTrigger
import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeRestoreTrigger
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

private val LOG = logger<ManagedWorktreeService>()

@Service(Service.Level.APP)
internal class ManagedWorktreeService : AirDurableDirectoryOwner {
  // Both collaborators are fetched once, when the service is constructed, and every operation
  // below shares them.
  private val store = ManagedWorktreeStore.getInstance()
  private val git = AirGitWorktreeOperations.getInstance()

  /**
   * Finishes an interrupted cleanup and returns the status of a usable checkout;
   * a dematerialized worktree is restored from its snapshot.
   */
  private suspend fun recoverInterruptedCleanup(id: ManagedWorktreeId): ManagedWorktreeStatus {
    // This unlocked first pass does nothing when no record exists. When the directory exists but
    // Git no longer treats it as a live worktree, the record's agent sessions are closed before
    // the locked recovery starts.
    withContext(Dispatchers.IO) {
      val entry = store.read(id.value) ?: return@withContext
      val worktreeRoot = Path.of(entry.worktreeRootPath)
      val project = resolveRecordProject(entry)
      if (Files.exists(worktreeRoot) && !git.isLiveWorktree(liveRepositoryOf(entry, project), worktreeRoot, project)) {
        closeAgentSessions(entry, "an interrupted worktree cleanup is finished")
      }
    }
    val recovered = withContext(Dispatchers.IO) {
      operationLock(id.value).withLock {
        store.withCrossProcessLock(id.value) {
          val current = store.read(id.value) ?: error("Unknown managed worktree: ${id.value}")
          // A record that is not mid-cleanup is returned unchanged, so the lifecycle switch at the
          // end decides whether a restore is needed.
          if (!current.isInterruptedCleanup) {
            return@withCrossProcessLock current
          }

          val project = resolveRecordProject(current)
          val repository = liveRepositoryOf(current, project)
          val worktreeRoot = Path.of(current.worktreeRootPath)
          // The repository lock is nested inside the id lock, in the same order restoreImpl uses.
          store.withCrossProcessLock(repositoryLockKey(repository)) {
            when {
              // A checkout that is still live takes priority over the snapshot. The record returns
              // to its materialized lifecycle, and any open cleanup telemetry is closed as
              // CANCELLED.
              git.isLiveWorktree(repository, worktreeRoot, project) -> {
                LOG.info("Keeping the live managed Air worktree after an interrupted cleanup: id=${id.value}, worktreeRoot=$worktreeRoot")
                transition(current, current.materializedLifecycle()).also {
                  if (current.isCleanupOpen) AirWorktreeTelemetry.logCleanupFinished(current, AgentTelemetryResult.CANCELLED)
                }
              }
              // Removal is completed in this order: stale Git worktree entries are pruned, the
              // leftover directory is removed, the temporary branch is released, and only then is
              // the record marked DEMATERIALIZED.
              current.snapshotAvailable -> {
                LOG.info("Finishing an interrupted managed Air worktree removal: id=${id.value}, worktreeRoot=$worktreeRoot")
                git.pruneWorktrees(repository, project)
                removeFailedWorktreeDirectory(current, repository, project)
                transition(
                  releaseTemporaryBranch(current, project, repository),
                  ManagedWorktreeLifecycle.DEMATERIALIZED,
                ).also {
                  if (current.isCleanupOpen) AirWorktreeTelemetry.logCleanupFinished(current, AgentTelemetryResult.SUCCESS)
                }
              }
              else -> error("Managed worktree ${id.value} has neither a live checkout nor a snapshot: $worktreeRoot")
            }
          }
        }
      }
    }
    // This switch runs after every lock is released, because restore takes the same locks again.
    // For example, a finished cleanup yields DEMATERIALIZED and is restored with the SESSION_OPEN
    // trigger, either materialized state just reports its status, and anything else, such as
    // RESTORING, throws.
    return when (recovered.lifecycle) {
      ManagedWorktreeLifecycle.DEMATERIALIZED -> restore(id, AgentWorktreeRestoreTrigger.SESSION_OPEN)
      ManagedWorktreeLifecycle.MATERIALIZED,
      ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND,
        -> statusOf(recovered)
      else -> error("Managed worktree ${id.value} is not ready in lifecycle ${recovered.lifecycle}")
    }
  }

  /**
   * Reconstructs physical work from the Git snapshot, recording restore telemetry for the given trigger.
   */
  suspend fun restore(
    id: ManagedWorktreeId,
    telemetryTrigger: AgentWorktreeRestoreTrigger = AgentWorktreeRestoreTrigger.EXPLICIT,
  ): ManagedWorktreeStatus {
    val sessionId = telemetrySessionIdOf(id)
    // The capture wrapper builds a Restore event from the trigger together with the outcome status
    // and any error.
    return AirWorktreeTelemetry.capture(sessionId, { status, error -> AgentWorktreeTelemetryEvent.Restore(telemetryTrigger, status, error) }) {
      restoreImpl(id)
    }
  }

  private suspend fun restoreImpl(id: ManagedWorktreeId): ManagedWorktreeStatus {
    return withContext(Dispatchers.IO) {
      val restored = operationLock(id.value).withLock {
        store.withCrossProcessLock(id.value) {
          val entry = store.read(id.value) ?: throw IllegalStateException("Unknown managed worktree: ${id.value}")
          // Restore only starts from DEMATERIALIZED; any other lifecycle fails with
          // IllegalStateException before any disk change.
          check(entry.lifecycle == ManagedWorktreeLifecycle.DEMATERIALIZED) { "Managed worktree ${id.value} is not dematerialized" }
          val project = resolveRecordProject(entry)
          val repository = liveRepositoryOf(entry, project)
          val worktreeRoot = Path.of(entry.worktreeRootPath)
          // The parent directory is created before the repository lock is taken, so Git only has
          // to create the worktree directory itself.
          Files.createDirectories(worktreeRoot.parent)
          store.withCrossProcessLock(repositoryLockKey(repository)) worktreeLock@{
            // An existing live worktree is accepted only when it has no pending changes and its
            // head equals snapshotHeadCommit. In that case the record is returned as is, with no
            // lifecycle transition.
            if (git.isLiveWorktree(repository, worktreeRoot, project)) {
              check(git.isWorktreeClean(worktreeRoot, project)) { "The worktree directory already exists and has uncommitted changes: $worktreeRoot" }
              val cleanHead = git.trackedHeadCommitIfClean(worktreeRoot, project)
              check(cleanHead == entry.snapshotHeadCommit) { "The existing worktree does not match Air snapshot: $worktreeRoot" }
              return@worktreeLock entry
            }
            // Otherwise the path must not exist at all, and after pruning Git must hold no
            // administrative data for it. This prevents materializing over a leftover
            // registration.
            check(!Files.exists(worktreeRoot)) { "The worktree directory already exists but is not a valid Git worktree: $worktreeRoot" }
            git.pruneWorktrees(repository, project)
            check(git.isWorktreeAdministrativeDataAbsent(project, worktreeRoot)) { "Git administrative data for the missing worktree directory still exist: $worktreeRoot" }
            // The record is marked RESTORING, with earlier restored fields cleared, before Git
            // materialization begins.
            val restoring = transition(
              entry.copy(
                restoredHeadCommit = null,
                restoredTreeEntries = null,
                restoredMaterializationDiffBase = null,
              ),
              ManagedWorktreeLifecycle.RESTORING,
            )
            git.materializeWorktree(
              repository = repository,
              target = worktreeRoot,
              baseCommit = entry.snapshotDiffBase,
              managedBranchName = managedBranchName(id),
              repositoryManagedBranchName = repositoryManagedBranchName(id),
              project = project,
            )
            // After materialization the checkout must be clean. Its head, tree entries and
            // materialization diff base are then read back and stored on the record.
            check(git.isWorktreeClean(worktreeRoot, project)) { "The restored worktree still has pending changes: $worktreeRoot" }
            val restoredHead = git.headCommitIfTracked(worktreeRoot, project)
            val restoredTree = git.treeEntries(worktreeRoot, restoredHead)
            val materializationDiffBase = git.materializationDiffBase(repository, entry.materializationBaseCommit, project)
            val availableRestored = restoring.copy(
              lifecycle = ManagedWorktreeLifecycle.MATERIALIZED,
              restoredHeadCommit = restoredHead,
              restoredTreeEntries = restoredTree,
              restoredMaterializationDiffBase = materializationDiffBase,
            )
            // The restored tree is compared with the dematerialization snapshot before the record
            // is moved to MATERIALIZED.
            check(availableRestored.dematerializationTreeMatches(restoredTree)) { "Restored content differs from the Air snapshot: $worktreeRoot" }
            transition(availableRestored, ManagedWorktreeLifecycle.MATERIALIZED)
          }
        }
      }
      statusOf(restored)
    }
  }

  /** Removes physical work on a manual request; throws when the worktree is not eligible for removal. */
  suspend fun removeFromDisk(id: ManagedWorktreeId): ManagedWorktreeStatus {
    // removeFromDiskIf is given the dematerialization-eligibility predicate and the MANUAL
    // trigger. A null result is turned into an IllegalStateException with this message.
    return checkNotNull(removeFromDiskIf(id, { it.isDematerializationEligible }, null, AgentWorktreeCleanupTrigger.MANUAL)) {
      "Managed worktree ${id.value} is not eligible for removal"
    }
  }

}
