/*
 * Keeps per-path line-count statistics for the changes of working-tree snapshots and computes them
 * lazily in the background. attach reconciles stored entries with each new snapshot, marks changed
 * ones dirty and returns a copy whose providers read from a per-snapshot SnapshotStatistics. The
 * first provider call starts one worker that drains a conflated request channel and validates
 * dirty, requested entries: it uses counts supplied by the change, skips unchanged file versions,
 * or launches a bounded counting task. All mutable state is guarded by lock, and results are
 * written back only while the entry, its revision or its calculation number still match.
 * publishIfSettled then stores fresh Values and bumps the snapshot's update counter.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.shared.session.AgentSessionFileChangeKind
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * permits is held around every count and version re-read; an empty retryDelays disables waiting
 * retries, and snapshots with more changes than maxCountedChangedFiles are not counted at all.
 */
internal class WorkspaceWorkingTreeLineCountsState(
  parentScope: CoroutineScope,
  private val permits: Semaphore,
  private val versionReader: WorkingTreeFileVersionReader = DefaultWorkingTreeFileVersionReader,
  private val counter: WorkingTreeLineCounter = DefaultWorkingTreeLineCounter,
  private val retryDelays: List<Duration> = emptyList(),
  private val maxCountedChangedFiles: Int = 10000,
) : AutoCloseable {
  /**
   * Lazy, so close cancels the scope only if it was ever created; the SupervisorJob is a child of
   * the parent's Job, so one failed task does not cancel its siblings, while cancelling the parent
   * cancels all of them.
   */
  private val calculationScope = lazy {
    CoroutineScope(parentScope.coroutineContext + SupervisorJob(parentScope.coroutineContext[Job]))
  }
  private val scope by calculationScope
  private val lock = Any()
  /**
   * Caps started counting tasks at 8; validate suspends on acquire, which holds the worker loop
   * back until a task completes.
   */
  private val startedCounts = Semaphore(8)
  private val files = LinkedHashMap<String, FileStatistics>()
  /**
   * Conflated, so repeated trySend calls collapse into one wake-up; nothing is lost because each
   * wake-up rescans every dirty entry.
   */
  private val requests = Channel<Unit>(Channel.CONFLATED)
  /**
   * Requested entries that are still dirty or counting; while it is non-empty, publications are
   * throttled.
   */
  private val pendingFiles = HashSet<FileStatistics>()
  private var trackedRequested = false
  private var allRequested = false
  private var current: SnapshotStatistics? = null
  private var closed = false
  private var workerStarted = false
  private var lastPublicationNanos = 0L
  private var delayedPublication: Job? = null

  private fun startWorker() {
    scope.launch(Dispatchers.IO) {
      for (ignored in requests) {
        // Each entry's revision is captured under the lock, so validate can drop the work if
        // attach invalidated the entry in the meantime.
        val pending = synchronized(lock) { files.values.filter(FileStatistics::dirty).filter(::isRequested).map { it to it.revision } }
        pending.forEach { (entry, revision) ->
          ensureActive()
          validate(entry, revision)
        }
        // Publishes after each pass, which also covers entries settled without launching any task.
        synchronized(lock) { publishIfSettled() }
      }
    }
  }

  fun attach(snapshot: WorkspaceWorkingTreeSnapshot, changedPaths: Set<String>?): WorkspaceWorkingTreeSnapshot = synchronized(lock) {
    if (closed) return snapshot
    // Too many changes: all state is dropped and the input snapshot is returned unchanged, without
    // counting providers.
    if (snapshot.changes.size > maxCountedChangedFiles) {
      forgetCountedFiles()
      return snapshot
    }
    val paths = snapshot.changes.mapTo(HashSet()) { it.fileId.filePath }
    val iterator = files.iterator()
    while (iterator.hasNext()) {
      val (path, entry) = iterator.next()
      // Paths absent from the new snapshot are removed, and their running tasks cancelled.
      if (path !in paths) {
        entry.task?.cancel()
        iterator.remove()
      }
    }
    snapshot.changes.forEach { change ->
      val path = change.fileId.filePath
      val entry = files.getOrPut(path) { FileStatistics(change) }
      // Elvis binds tighter than && and ||, so a null changedPaths marks every entry as changed;
      // otherwise the path or previous path must match, or an entry awaiting retry must have
      // received a new change object.
      val changedByEvent = entry.retryOnNextSnapshot && entry.change !== change ||
        changedPaths?.let { changedPath ->
          pathMatches(path, changedPath) ||
            change.previousPath?.let { previousPath -> pathMatches(previousPath, changedPath) } == true
        } ?: true
      // A different base version makes the entry dirty even without a matching changed path.
      val matchesBase = baseVersion(entry.change) == baseVersion(change)
      // The newest change is stored even when the entry stays clean, so later validation reads it.
      entry.change = change
      if (changedByEvent || !matchesBase) {
        // Bumping revision makes any in-flight validate for this entry discard its result.
        entry.revision += 1
        entry.dirty = true
      }
    }
    pendingFiles.clear()
    files.values.filterTo(pendingFiles) { isRequested(it) && (it.dirty || it.task != null) }
    // Each attach gets a fresh SnapshotStatistics; providers of older snapshots stop working
    // because request and publishIfSettled only act on current.
    val statistics = SnapshotStatistics()
    current = statistics
    statistics.values = values()
    // Counting that was already requested continues for the new snapshot without waiting for
    // another provider call.
    if (trackedRequested || allRequested) requests.trySend(Unit)
    snapshot.copy(
      changes = snapshot.changes.map { change ->
        change.copy(
          lineCountsProvider = {
            request(statistics, includeUntracked = change.kind == AgentSessionFileChangeKind.UNTRACKED)
            statistics.values.files[change.fileId.filePath]
          },
          revisionProvider = {
            request(statistics, includeUntracked = change.kind == AgentSessionFileChangeKind.UNTRACKED)
            statistics.values.revisions[change.fileId.filePath]
          },
        )
      },
      updates = statistics.updates,
      allLineCountsProvider = {
        request(statistics, includeUntracked = true)
        statistics.values.all
      },
      pendingProvider = { statistics.values.pending },
    )
  }

  /**
   * The requested flags and the worker survive, so counting resumes once a smaller snapshot
   * arrives.
   */
  private fun forgetCountedFiles() {
    files.values.forEach { it.task?.cancel() }
    files.clear()
    pendingFiles.clear()
    delayedPublication?.cancel()
    delayedPublication = null
    current = null
  }

  private fun request(statistics: SnapshotStatistics, includeUntracked: Boolean) = synchronized(lock) {
    if (closed || current !== statistics) return@synchronized
    // Acts only when the request widens: the first call, or the first call that includes untracked
    // files, which then also adds untracked entries to pendingFiles; later calls do nothing.
    if (!trackedRequested || includeUntracked && !allRequested) {
      if (!workerStarted) {
        workerStarted = true
        startWorker()
      }
      trackedRequested = true
      allRequested = allRequested || includeUntracked
      files.values.filterTo(pendingFiles) { isRequested(it) && (it.dirty || it.task != null) }
      requests.trySend(Unit)
    }
  }

  /**
   * Untracked files are counted only after some provider asked to include them.
   */
  private fun isRequested(entry: FileStatistics): Boolean =
    allRequested || trackedRequested && entry.change.kind != AgentSessionFileChangeKind.UNTRACKED

  private suspend fun validate(entry: FileStatistics, revision: Long) {
    val change = synchronized(lock) { entry.change }
    // Counts supplied by the change win; a failure to load them is logged and treated as absent,
    // while control-flow exceptions are rethrown.
    val suppliedCounts = try {
      change.loadLineCounts()
    }
    catch (e: Throwable) {
      e.rethrowControlFlowException()
      logger<WorkspaceWorkingTreeLineCountsState>().warn("Cannot read shared line counts: ${change.fileId.filePath}", e)
      null
    }
    if (suppliedCounts != null) {
      synchronized(lock) {
        // Drops the result if closed, if the entry was replaced, or if its revision moved since
        // the worker captured it.
        if (closed || files[change.fileId.filePath] !== entry || entry.revision != revision) return
        entry.task?.cancel()
        entry.task = null
        // Bumping calculation makes a running task's result be ignored.
        entry.calculation += 1
        entry.dirty = false
        entry.counts = suppliedCounts
        entry.currentRevision = null
        entry.computed = true
        entry.retryOnNextSnapshot = false
        pendingFiles.remove(entry)
      }
      return
    }
    val version = try {
      versionReader.read(change)
    }
    catch (e: Throwable) {
      e.rethrowControlFlowException()
      logger<WorkspaceWorkingTreeLineCountsState>().warn("Cannot read changed file version: ${change.fileId.filePath}", e)
      null
    }
    val task = synchronized(lock) {
      if (closed || files[change.fileId.filePath] !== entry || entry.revision != revision) return
      entry.dirty = false
      // Nothing to do when the version is unchanged and the entry is already computed with no
      // retry due, or a task is already counting that version.
      if (version != null && version == entry.version && (entry.computed && !entry.retryOnNextSnapshot || entry.task != null)) {
        if (entry.task == null) pendingFiles.remove(entry)
        return
      }
      entry.task?.cancel()
      entry.version = version
      // A null version leaves nothing to count, so the entry is settled with no counts.
      entry.computed = version == null
      if (version == null) {
        entry.counts = null
        entry.currentRevision = null
      }
      entry.retryOnNextSnapshot = false
      entry.calculation += 1
      val calculation = entry.calculation
      entry.task = version?.let { inspectedVersion ->
        scope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
          val (result, currentVersion) = countWithRetry(change, inspectedVersion)
          synchronized(lock) {
            // A newer calculation or a replaced entry means this result is stale and is dropped.
            if (closed || files[change.fileId.filePath] !== entry || calculation != entry.calculation) return@synchronized
            entry.version = currentVersion
            // Earlier counts survive only when the text was not current; a current result without
            // counts clears them.
            entry.counts = result.counts ?: entry.counts.takeIf { !result.snapshotCurrent }
            entry.currentRevision = result.currentRevision ?: entry.currentRevision.takeIf { !result.snapshotCurrent }
            entry.computed = true
            // Retry on the next snapshot when the text was not current, or after a retryable
            // failure when delays are configured.
            entry.retryOnNextSnapshot = !result.snapshotCurrent || (result.retryable && retryDelays.isNotEmpty())
            entry.task = null
            // If a newer change arrived while counting, the entry is re-queued at once instead of
            // waiting for the next snapshot.
            if (entry.retryOnNextSnapshot && entry.change !== change) {
              entry.dirty = true
              entry.revision += 1
              requests.trySend(Unit)
            }
            if (!entry.dirty) pendingFiles.remove(entry)
            publishIfSettled()
          }
        }
      }
      if (entry.task == null) pendingFiles.remove(entry)
      entry.task
    } ?: return
    // Released on completion, including cancellation, so the 8-task cap always frees up.
    startedCounts.acquire()
    task.invokeOnCompletion { startedCounts.release() }
    task.start()
  }

  /**
   * Counts under the shared permits and re-reads the version afterwards; a changed version
   * triggers up to two recounts, and a retryable, current failure waits out each delay in turn.
   * With delays [1s, 2s], a count that keeps failing runs three times before its result is
   * returned.
   */
  private suspend fun countWithRetry(
    change: WorkspaceWorkingTreeChange,
    initialVersion: WorkingTreeFileContentVersion,
  ): Pair<WorkingTreeLineCountResult, WorkingTreeFileContentVersion?> {
    var version: WorkingTreeFileContentVersion? = initialVersion
    var recounts = 0
    var attempt = 0
    while (true) {
      // Checked before every attempt, so cancellation stops recounts and retries.
      currentCoroutineContext().ensureActive()
      var changedVersion: WorkingTreeFileContentVersion? = null
      val result = try {
        permits.withPermit {
          val counted = counter.count(change)
          val after = versionReader.read(change)
          // A version that differs after counting means the file changed meanwhile, so the counted
          // result is reported as not current.
          if (version != after) {
            changedVersion = after
            WorkingTreeLineCountResult(counts = null, snapshotCurrent = false)
          }
          else {
            counted
          }
        }
      }
      catch (e: Throwable) {
        e.rethrowControlFlowException()
        logger<WorkspaceWorkingTreeLineCountsState>().warn("Cannot count changed lines: ${change.fileId.filePath}", e)
        WorkingTreeLineCountResult(counts = null, retryable = true)
      }

      val nextVersion = changedVersion
      if (nextVersion != null && recounts < 2) {
        recounts += 1
        version = nextVersion
      }
      else if (result.retryable && result.snapshotCurrent && attempt != retryDelays.size) {
        delay(retryDelays[attempt++])
      }
      else {
        return result to version
      }
    }
  }

  /**
   * Callers hold lock. While requested files are pending and less than
   * PARTIAL_PUBLICATION_INTERVAL has passed since the last publication, one delayed publication is
   * scheduled instead; once nothing is pending, it publishes at once.
   */
  internal fun publishIfSettled() {
    if (closed) return
    val statistics = current ?: return
    if (pendingFiles.isNotEmpty()) {
      val elapsed = System.nanoTime() - lastPublicationNanos
      if (elapsed < PARTIAL_PUBLICATION_INTERVAL.inWholeNanoseconds) {
        if (delayedPublication?.isActive != true) {
          delayedPublication = scope.launch { publishAfterDelay(elapsed, this@WorkspaceWorkingTreeLineCountsState) }
        }
        return
      }
    }
    val updated = values()
    // Values is a data class, so updates only increments when something actually changed.
    if (statistics.values == updated) return
    lastPublicationNanos = System.nanoTime()
    statistics.values = updated
    statistics.updates.value += 1
  }

  private fun values(): Values {
    val ready = files.mapValues { (_, it) -> it.counts }
    val available = ready.values.filterNotNull()
    // all is null when files exist but none have counts yet; files without counts are left out of
    // the sum, so (3, 1) and (2, 0) give (5, 1), and no files at all gives (0, 0).
    val all = available
      .takeIf { files.isEmpty() || it.isNotEmpty() }
      ?.let {
        AgentSessionChangedFileLineCounts(additions = it.sumOf { counts -> counts.additions }, deletions = it.sumOf { counts -> counts.deletions })
      }
    // pending covers every entry, requested or not.
    return Values(files = ready, revisions = files.mapValues { (_, entry) -> entry.currentRevision }, all = all, pending = files.values.any { it.dirty || it.task != null })
  }

  override fun close() {
    synchronized(lock) {
      // Set under the lock, so running tasks and validations discard their results.
      closed = true
      files.clear()
      pendingFiles.clear()
      current = null
    }
    // Closing the channel ends the worker's loop.
    requests.close()
    if (calculationScope.isInitialized()) scope.cancel()
  }

  private class FileStatistics(var change: WorkspaceWorkingTreeChange) {
    /**
     * Incremented on each invalidation and compared by validate against the revision it captured.
     */
    var revision = 0L
    var dirty = true
    var version: WorkingTreeFileContentVersion? = null
    var counts: AgentSessionChangedFileLineCounts? = null
    var currentRevision: AgentSessionChangedFileRevision? = null
    var computed = false
    var retryOnNextSnapshot = false
    /**
     * Identifies the latest counting calculation; results from earlier ones are ignored.
     */
    var calculation = 0L
    var task: Job? = null
  }

  private data class Values(
    val files: Map<String, AgentSessionChangedFileLineCounts?>,
    val revisions: Map<String, AgentSessionChangedFileRevision?>,
    val all: AgentSessionChangedFileLineCounts?,
    val pending: Boolean,
  )

  private class SnapshotStatistics {
    /**
     * Volatile because providers read it outside the lock.
     */
    @Volatile var values = Values(files = emptyMap(), revisions = emptyMap(), all = null, pending = false)
    val updates = MutableStateFlow(0L)
  }
}
