/*
 * Tracks added and deleted line counts for each file of a working-tree snapshot and computes them
 * only once a caller asks. attach reconciles the per-path entries with a new snapshot, marks
 * affected entries dirty and returns a copy of the snapshot whose lambdas call request. request
 * starts one worker coroutine, which drains a conflated channel and validates the dirty requested
 * entries. validate either takes counts supplied by the change or reads a content version and
 * launches a counting job, bounded by the shared semaphore. All mutable state is guarded by lock;
 * revision and calculation counters let superseded work discard itself, and publishIfSettled
 * replaces the snapshot's values once nothing requested is pending.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal class WorkspaceWorkingTreeLineCountsState(
  parentScope: CoroutineScope,
  private val permits: Semaphore,
  private val versionReader: WorkingTreeFileVersionReader = gitIndexWorkingTreeFileVersionReader,
  private val counter: WorkingTreeLineCounter = jgitWorkingTreeLineCounter,
  private val retryDelays: List<Duration> = emptyList(),
) : AutoCloseable {
  /**
   * Created lazily so close never builds an unused scope; the SupervisorJob is a child of the
   * parent's job, so one failing count does not cancel the others, while cancelling the parent
   * cancels them all.
   */
  private val calculationScope = lazy {
    CoroutineScope(parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job]))
  }
  private val scope get() = calculationScope.value
  private val lock = Any()
  private val files = LinkedHashMap<String, FileStatistics>()
  /**
   * Conflated, so wake-ups sent while the worker is busy collapse into one pass; the worker
   * rescans files each time.
   */
  private val requests = Channel<Unit>(Channel.CONFLATED)
  /**
   * Requested entries that are dirty or still counting; publishing waits until this set is empty.
   */
  private val pendingFiles = HashSet<FileStatistics>()
  private var trackedRequested = false
  private var allRequested = false
  private var current: SnapshotStatistics? = null
  private var closed = false
  private var workerStarted = false

  /**
   * Each entry is paired with its revision under the lock, then validated outside it, so slow
   * reads do not block attach. The loop ends when close closes the channel.
   */
  private fun startWorker() {
    scope.launch(Dispatchers.IO) {
      for (ignored in requests) {
        val pending = synchronized(lock) {
          files.values.filter { it.dirty && isRequested(it) }.map { it to it.revision }
        }
        for ((entry, revision) in pending) {
          ensureActive()
          validate(entry, revision)
        }
        synchronized(lock) {
          publishIfSettled()
        }
      }
    }
  }

  /**
   * A closed state returns the snapshot unchanged; changedPaths of null marks every entry dirty.
   */
  fun attach(snapshot: WorkspaceWorkingTreeSnapshot, changedPaths: Set<String>?): WorkspaceWorkingTreeSnapshot = synchronized(lock) {
    if (closed) {
      return@synchronized snapshot
    }
    val paths = snapshot.changes.mapTo(HashSet()) { it.fileId.filePath }
    // Entries whose path left the snapshot are dropped and their counting jobs cancelled.
    val iterator = files.iterator()
    while (iterator.hasNext()) {
      val (path, entry) = iterator.next()
      if (path !in paths) {
        entry.task?.cancel()
        iterator.remove()
      }
    }
    for (change in snapshot.changes) {
      val path = change.fileId.filePath
      val entry = files.getOrPut(path) { FileStatistics(change) }
      // Recount on a pending retry for a replaced change, on matching (previous) paths or on a new base version.
      val dirty = entry.retryOnNextSnapshot && entry.change !== change ||
                  changedPaths == null ||
                  pathMatches(path, changedPaths) ||
                  change.previousPath?.let { pathMatches(it, changedPaths) } == true ||
                  baseVersion(entry.change) != baseVersion(change)
      // Replaced even when not dirty, so later counts use the newest change; the retry test above
      // compares against the old object first.
      entry.change = change
      if (dirty) {
        // A new revision makes an in-flight validate for the old one return without touching the
        // entry.
        entry.revision += 1
        entry.dirty = true
      }
    }
    // Rebuilt so that only this snapshot's unfinished requested entries block publishing.
    pendingFiles.clear()
    pendingFiles.addAll(files.values.filter { isRequested(it) && (it.dirty || it.task != null) })
    // Fresh statistics per attach; lambdas of older copies stop working because request checks
    // current.
    val statistics = SnapshotStatistics()
    current = statistics
    statistics.values = values()
    // The worker is woken only if counts were already requested; otherwise counting waits for a
    // lambda.
    if (trackedRequested || allRequested) {
      requests.trySend(Unit)
    }
    snapshot.copy(
      changes = snapshot.changes.map { change ->
        change.copy(
          loadLineCounts = {
            request(statistics, includeUntracked = change.kind == AgentSessionFileChangeKind.UNTRACKED)
            statistics.values.files[change.fileId.filePath]
          },
        )
      },
      updates = statistics.updates,
      tracked = {
        request(statistics, includeUntracked = false)
        statistics.values.tracked
      },
      all = {
        request(statistics, includeUntracked = true)
        statistics.values.all
      },
      pending = { statistics.values.pending },
    )
  }

  private fun request(statistics: SnapshotStatistics, includeUntracked: Boolean) {
    synchronized(lock) {
      // Nothing new to request: after a tracked request another tracked one is a no-op, and once
      // all is requested any request is.
      if (closed || current !== statistics || trackedRequested && (!includeUntracked || allRequested)) {
        return
      }
      if (!workerStarted) {
        workerStarted = true
        startWorker()
      }
      trackedRequested = true
      allRequested = allRequested || includeUntracked
      // Adds entries the widened request now covers, such as untracked files when allRequested
      // becomes true.
      pendingFiles.addAll(files.values.filter { isRequested(it) && (it.dirty || it.task != null) })
      requests.trySend(Unit)
    }
  }

  private fun isRequested(entry: FileStatistics) = allRequested || (trackedRequested && entry.change.kind != AgentSessionFileChangeKind.UNTRACKED)

  /**
   * Counts supplied by the change win; only when it supplies none is the file version read and
   * counted here.
   */
  private fun validate(entry: FileStatistics, revision: Long) {
    val change = synchronized(lock) { entry.change }
    val suppliedCounts = try {
      change.loadLineCounts()
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow errors propagate instead of being logged.
      rethrowControlFlowException(error)
      logger<WorkspaceWorkingTreeLineCountsState>().warn("Cannot read shared line counts: ${change.fileId.filePath}", error)
      null
    }
    if (suppliedCounts != null) {
      synchronized(lock) {
        // The entry was removed, replaced or re-dirtied meanwhile, so this result is stale.
        if (closed || files[change.fileId.filePath] !== entry || entry.revision != revision) {
          return
        }
        entry.task?.cancel()
        entry.task = null
        // Bumping calculation makes a running job discard its result.
        entry.calculation += 1
        entry.dirty = false
        entry.counts = suppliedCounts
        entry.computed = true
        entry.retryOnNextSnapshot = false
        pendingFiles.remove(entry)
      }
      return
    }
    val version = try {
      versionReader.read(change)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      logger<WorkspaceWorkingTreeLineCountsState>().warn("Cannot read changed file version: ${change.fileId.filePath}", error)
      null
    }
    synchronized(lock) {
      if (closed || files[change.fileId.filePath] !== entry || entry.revision != revision) {
        return
      }
      entry.dirty = false
      // A new count starts when the version is unreadable or changed, or when no finished count
      // exists or a retry is due and no job runs; an equal version with finished counts keeps
      // them.
      if (version == null || version != entry.version || (!entry.computed || entry.retryOnNextSnapshot) && entry.task == null) {
        entry.task?.cancel()
        entry.version = version
        // With no version no job is launched, and the entry counts as computed with null counts:
        // not ready, yet not pending.
        entry.computed = version == null
        entry.counts = null
        entry.retryOnNextSnapshot = false
        entry.calculation += 1
        val calculation = entry.calculation
        entry.task = version?.let { currentVersion ->
          scope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
          val result = countWithRetry(change, currentVersion)
          synchronized(lock) {
            // Only the latest calculation of a still-current entry may write its result.
            if (!closed && files[change.fileId.filePath] === entry && calculation == entry.calculation) {
              entry.counts = result.counts
              entry.computed = true
              // A retry is due when the version moved during counting, or when counting failed and
              // retries are configured.
              entry.retryOnNextSnapshot = !result.snapshotCurrent || (result.retryable && retryDelays.isNotEmpty())
              entry.task = null
              // A newer change already arrived, so revalidate now instead of waiting for another
              // snapshot.
              if (entry.retryOnNextSnapshot && entry.change !== change) {
                entry.dirty = true
                entry.revision += 1
                requests.trySend(Unit)
              }
              if (!entry.dirty) {
                pendingFiles.remove(entry)
              }
              publishIfSettled()
            }
          }
          }.also(Job::start)
        }
        if (entry.task == null) {
          pendingFiles.remove(entry)
        }
        return
      }
      if (entry.task == null) {
        pendingFiles.remove(entry)
      }
    }
  }

  /**
   * Makes retryDelays.size + 1 attempts: with delays [1s, 2s], failures at attempts 0 and 1 wait
   * 1s and 2s, and attempt 2 returns whatever it got. A version mismatch after counting returns at
   * once with snapshotCurrent false.
   */
  private suspend fun countWithRetry(change: WorkspaceWorkingTreeChange, version: WorkingTreeFileContentVersion): WorkingTreeLineCountResult {
    for (attempt in 0..retryDelays.size) {
      val result = try {
        permits.withPermit {
          val counted = counter.count(change)
          if (version == versionReader.read(change)) {
            counted
          }
          else {
            WorkingTreeLineCountResult(counts = null, snapshotCurrent = false)
          }
        }
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        logger<WorkspaceWorkingTreeLineCountsState>().warn("Cannot count changed lines: ${change.fileId.filePath}", error)
        WorkingTreeLineCountResult(counts = null, retryable = true)
      }
      if (result.retryable && result.snapshotCurrent && attempt != retryDelays.size) {
        delay(retryDelays[attempt])
        continue
      }
      return result
    }
    // Unreachable, since the last attempt always returns.
    error("The count retry must return a result")
  }

  /**
   * Callers hold lock.
   */
  private fun publishIfSettled() {
    if (closed || pendingFiles.isNotEmpty()) {
      return
    }
    val statistics = current ?: return
    val updated = values()
    // Values is a data class, so equal contents do not tick updates.
    if (statistics.values == updated) {
      return
    }
    statistics.values = updated
    statistics.updates.value += 1
  }

  private fun values(): Values {
    // Ready means clean and computed; counts may still be null.
    val ready = files.mapValues { (_, entry) -> if (!entry.dirty && entry.computed) entry.counts else null }

    // Sums the counts of the given paths, or null while any of them is not ready.
    fun total(paths: Set<String>): AgentSessionChangedFileLineCounts? =
      if (paths.all { ready[it] != null }) {
        // E.g. a at +3/-1 and b at +2/-0 give +5/-1; if b is not ready the total is null.
        AgentSessionChangedFileLineCounts(
          additions = paths.sumOf { checkNotNull(ready[it]).additions },
          deletions = paths.sumOf { checkNotNull(ready[it]).deletions },
        )
      }
      else {
        null
      }

    val tracked = files.filterValues { it.change.kind != AgentSessionFileChangeKind.UNTRACKED }.keys
    return Values(
      files = ready,
      tracked = total(tracked),
      all = total(files.keys),
      pending = files.values.any { it.dirty || it.task != null },
    )
  }

  /**
   * Clearing state under the lock makes running jobs' stale checks fail; closing the channel ends
   * the worker loop.
   */
  override fun close() {
    synchronized(lock) {
      closed = true
      files.clear()
      pendingFiles.clear()
      current = null
    }
    requests.close()
    // Avoids creating the scope just to cancel it.
    if (calculationScope.isInitialized()) {
      scope.cancel()
    }
  }

  private class FileStatistics(var change: WorkspaceWorkingTreeChange) {
    /**
     * revision counts dirtying and calculation counts started counts; both guard against stale
     * results.
     */
    var revision = 0L
    var dirty = true
    var version: WorkingTreeFileContentVersion? = null
    var counts: AgentSessionChangedFileLineCounts? = null
    var computed = false
    var retryOnNextSnapshot = false
    var calculation = 0L
    var task: Job? = null
  }

  private class SnapshotStatistics {
    val updates = MutableStateFlow(0L)

    /**
     * Volatile because the snapshot lambdas read it without the lock.
     */
    @Volatile
    var values = Values(files = emptyMap(), tracked = null, all = null, pending = false)
  }

  private data class Values(
    val files: Map<String, AgentSessionChangedFileLineCounts?>,
    val tracked: AgentSessionChangedFileLineCounts?,
    val all: AgentSessionChangedFileLineCounts?,
    val pending: Boolean,
  )
}
