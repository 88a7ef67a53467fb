/*
 * Archives a batch of prepared targets in parallel, running at most four mutations at once and
 * reporting progress for each item. It then sorts the results into archived targets, undo
 * snapshots and failures. Failed mutations are rolled back only after every launched mutation has
 * finished.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.components.Service
import com.intellij.platform.util.progress.reportProgress
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlin.math.max

@Service(Service.Level.APP)
class AgentThreadArchiveService {
  suspend fun archivePreparedTargets(targets: List<PreparedArchiveTarget>): ArchiveBatchOutcome {
    // Each coroutine writes only to its own index, so results stay in input order even though
    // mutations finish out of order.
    val results = arrayOfNulls<PreparedArchiveResult>(targets.size)
    val concurrencyLimit = Semaphore(4)

    // Runs the prepared mutations in parallel, at most four at a time.
    reportProgress(targets.size) { reporter ->
      coroutineScope {
        targets.forEachIndexed { index, target ->
          launch {
            results[index] = concurrencyLimit.withPermit {
              reporter.itemStep {
                performPreparedArchiveMutation(target)
              }
            }
          }
        }
      }
    }

    val archivedTargets = ArrayList<ArchiveTarget>(targets.size)
    val undoTargets = ArrayList<ArchiveMutationSnapshot>()
    val failedTargets = ArrayList<ArchiveFailure>()
    val failedPreparedTargets = ArrayList<PreparedArchiveResult.Failed>()
    var refreshDelayMs = 0L
    for (result in results) {
      when (result) {
        is PreparedArchiveResult.Archived -> {
          archivedTargets += result.target
          result.undoTarget?.let { undoTargets += it }
          // The outcome carries the longest delay among successes; for example, delays 0, 250 and
          // 100 give 250.
          refreshDelayMs = max(refreshDelayMs, result.refreshDelayMs)
        }

        is PreparedArchiveResult.Failed -> {
          failedTargets += result.failure
          failedPreparedTargets += result
        }

        // Slots left null count as neither archived nor failed.
        null -> Unit
      }
    }
    rollbackPreparedArchiveFailures(failedPreparedTargets)
    return ArchiveBatchOutcome(
      targets.size,
      archivedTargets,
      null,
      undoTargets,
      failedTargets,
      refreshDelayMs,
    )
  }

  private suspend fun rollbackPreparedArchiveFailures(failures: List<PreparedArchiveResult.Failed>) {
    val targetsToRefresh = ArrayList<ArchiveTarget>()
    for (failure in failures) {
      // Passing refresh = false defers refreshing, so flagged targets are refreshed together in
      // one call below instead of one at a time.
      rollbackArchive(optimisticTarget = failure.optimisticArchive, refresh = false)
      if (failure.refreshAfterRollback) {
        targetsToRefresh += failure.optimisticArchive.target
      }
    }
    if (targetsToRefresh.isEmpty()) return

    refreshScopesForTargets(targetsToRefresh)
  }

}
