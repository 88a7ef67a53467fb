/*
 * Application-level service that opens or focuses the project for a managed worktree. It reads the
 * stored entry on the IO dispatcher and restores it first if it is dematerialized. It requires a
 * materialized lifecycle, then opens the project and touches the entry. If that fails, it records
 * an IO_ERROR on the entry, logs the failure and rethrows it.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.runtime.statistics.AgentWorktreeRestoreTrigger
import com.intellij.air.shared.worktree.AirWorktreeErrorCategory
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.air.shared.worktree.ManagedWorktreeLifecycle
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.APP)
class ManagedWorktreeService {
  internal val store: ManagedWorktreeStore

  // Opens the worktree's project (restoring a dematerialized worktree first) under the project-open lock;
  // a failure while opening is recorded on the stored entry before it is rethrown.
  private suspend fun openOrFocusImpl(id: ManagedWorktreeId, tabAnchorProjectId: ProjectId?): ManagedWorktreeStatus = projectOpenLock(id.value).withLock {
    val initial = withContext(Dispatchers.IO) {
      // An unknown id fails here with IllegalStateException, before any restore or project open.
      store.read(id.value) ?: error("Unknown managed worktree: ${id.value}")
    }
    // Only DEMATERIALIZED is restored; any other lifecycle is taken as-is and must pass the check
    // below.
    val status = if (initial.lifecycle != ManagedWorktreeLifecycle.DEMATERIALIZED) {
      statusOf(initial)
    } else {
      LOG.debug("Restoring managed AIR worktree before project open: id=${id.value}")
      restore(id, AgentWorktreeRestoreTrigger.PROJECT_OPEN)
    }
    check(status.lifecycle == ManagedWorktreeLifecycle.MATERIALIZED || status.lifecycle == ManagedWorktreeLifecycle.MATERIALIZED_UNBOUND) {
      "Managed worktree cannot be opened in lifecycle ${status.lifecycle}"
    }
    LOG.debug(
      "Opening or focusing managed AIR worktree project: id=${id.value}, " +
        "projectPath=${status.worktreePath}, alreadyOpen=${status.projectOpen}, tabAnchorProject=$tabAnchorProjectId",
    )
    try {
      // A false result becomes an IllegalStateException, so it is recorded on the entry like a
      // thrown failure.
      check(openProject(status.worktreePath, tabAnchorProjectId)) { "The managed worktree project could not be opened" }
      withContext(Dispatchers.IO) {
        // The status returned by touch is the function's result.
        touch(id)
      }.also { touchedStatus ->
        val openProjectId = touchedStatus.openProjectId ?: "none"
        val tabAnchor = tabAnchorProjectId ?: "none"
        LOG.debug(
          "Managed AIR worktree project open or focus completed: id=${id.value}, " +
            "projectPath=${touchedStatus.worktreePath}, projectOpen=${touchedStatus.projectOpen}, " +
            "openProjectId=$openProjectId, tabAnchorProject=$tabAnchor",
        )
      }
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation leave here without being stored as an error.
      rethrowControlFlowException(e)
      withContext(Dispatchers.IO) {
        // This lock nests inside the project-open lock and wraps the cross-process lock.
        operationLock(id.value).withLock {
          store.withCrossProcessLock(id.value) {
            // If the entry was removed meanwhile, nothing is written, but the failure is still
            // rethrown below.
            val entry = store.read(id.value) ?: return@withCrossProcessLock
            writeAndPublish(
              entry.copy(
                lastError = StoredOperationError.fromThrowable(AirWorktreeErrorCategory.IO_ERROR, e),
              ),
            )
          }
        }
      }
      LOG.warn("Cannot open or focus managed AIR worktree project: id=${id.value}", e)
      throw e
    }
  }

}
