/*
 * Reference-counts the roots that callers ask to watch, registers them with a native notifier
 * bridge, and turns native path callbacks into batched change events. Callbacks are matched
 * against a volatile snapshot of the watched roots and queued in a bounded channel. A coroutine
 * drains that channel after a short delay and emits one batch per drain. A null path set marks a
 * full refresh, caused by an ancestor change, an unparseable path, queue overflow or bridge
 * readiness. Each watch call returns a closeable that drops its reference counts.
 */
package com.intellij.air.backend.session.runtime.workingtree.watcher

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchImpact
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeWatchRoot
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jetbrains.annotations.TestOnly

/**
 * Application-wide IDE adapter for workspace-host working-tree observation.
 */
@Service(Service.Level.APP)
internal class WorkspaceFileWatcherService private constructor(
  private val serviceScope: CoroutineScope,
  bridgeFactory: (nativeListener: (String) -> Unit) -> FsNotifierBridge,
) : WorkspaceFileWatcher, Disposable {
  /**
   * Production constructor that wires the platform bridge; tests inject their own bridge through
   * createForTest.
   */
  @Suppress("unused")
  constructor(serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    bridgeFactory = { nativeListener ->
      PlatformFsNotifierBridge(nativeListener)
    }
  )

  private sealed interface RawEvent {
    data class Path(val path: String) : RawEvent

    data object FullRefresh : RawEvent
  }

  /**
   * When the channel is full, accept sets the overflow flag instead of suspending, and the next
   * batch becomes a full refresh.
   */
  private val rawEvents = Channel<RawEvent>(capacity = 4096)
  private val overflowed = AtomicBoolean()
  private val mutableEvents = MutableSharedFlow<WorkspaceFileEventBatch>()
  private val lock = Any()
  /**
   * Guarded by lock. Two watch calls on the same root give it a count of 2, and the root leaves
   * the map only after both close.
   */
  private val rootReferences = HashMap<WatchedRoot, Int>()
  /**
   * Replaced under lock on every change, so acceptNativePath can iterate it without locking.
   */
  @Volatile
  private var rootsSnapshot = emptyArray<WatchedRoot>()
  private var disposed = false
  /**
   * Created after rootsSnapshot is initialised, because the callback reads it.
   */
  private val bridge = bridgeFactory(::acceptNativePath)
  override val events: SharedFlow<WorkspaceFileEventBatch> = mutableEvents.asSharedFlow()
  private val eventsJob = serviceScope.launch {
    publishEventBatches()
  }

  override fun watch(roots: Collection<WorkspaceWorkingTreeWatchRoot>): AutoCloseable {
    val watchedRoots = roots.mapTo(linkedSetOf(), ::WatchedRoot)
    if (watchedRoots.isEmpty()) return AutoCloseable {}
    synchronized(lock) {
      check(!disposed) { "Workspace file watcher is disposed" }
      // Counts are raised before bridge.watch, so events that arrive during setup already match
      // these roots.
      watchedRoots.forEach { root -> rootReferences.merge(root, 1, Int::plus) }
      publishRootsSnapshot()
    }
    val watch = try {
      bridge.watch(
        watchedRoots.filter { it.impact != WorkspaceWorkingTreeWatchImpact.IDENTITY }.mapTo(linkedSetOf()) { it.declaredPath },
        watchedRoots.filter { it.impact == WorkspaceWorkingTreeWatchImpact.IDENTITY }.mapTo(linkedSetOf()) { it.declaredPath },
      )
    }
    catch (error: Throwable) {
      // Rolls back the counts if the bridge rejects the roots.
      release(watchedRoots)
      throw error
    }
    // Lazy so that it starts only after the disposed re-check below. It queues a full refresh
    // whether the bridge became ready or timed out.
    val readyJob = serviceScope.launch(start = CoroutineStart.LAZY) {
      if (withTimeoutOrNull(ROOTS_READY_TIMEOUT) { bridge.ready() } != true) {
        LOG.warn("Platform fsnotifier did not finish setting attached workspace roots in $ROOTS_READY_TIMEOUT")
      }
      accept(RawEvent.FullRefresh)
    }
    val closed = AtomicBoolean()
    val subscription = AutoCloseable {
      // A second close does nothing, and release runs even if watch.close throws.
      if (closed.compareAndSet(false, true)) {
        readyJob.cancel()
        try {
          watch.close()
        } finally {
          release(watchedRoots)
        }
      }
    }
    // Dispose may have run after the first locked section; closing here then skips the count
    // updates, because release sees disposed.
    if (synchronized(lock) { disposed }) {
      subscription.close()
      throw IllegalStateException("Workspace file watcher is disposed")
    }
    readyJob.start()
    if (!bridge.isOperational) {
      LOG.warn("Platform fsnotifier is not operational; attached workspace changes cannot be observed")
    }
    return subscription
  }

  override fun dispose() {
    synchronized(lock) {
      // Repeated dispose calls return here.
      if (disposed) return
      disposed = true
      rootReferences.clear()
      rootsSnapshot = emptyArray()
    }
    bridge.close()
    eventsJob.cancel()
    // Closing the channel makes receiveCatching yield null, which ends publishEventBatches.
    rawEvents.close()
  }

  private fun release(roots: Set<WatchedRoot>) {
    synchronized(lock) {
      if (disposed) return
      roots.forEach { root ->
        val remaining = rootReferences.getValue(root) - 1
        if (remaining == 0) {
          rootReferences.remove(root)
        }
        else {
          rootReferences[root] = remaining
        }
      }
      publishRootsSnapshot()
    }
  }

  private fun acceptNativePath(path: String) {
    // A path that cannot be normalised cannot be matched to a root, so it forces a full refresh.
    val eventPath = normalizeAbsolutePath(path) ?: run {
      accept(RawEvent.FullRefresh)
      return
    }
    val projectedPaths = linkedSetOf<String>()
    var ancestor = false
    // One native path can match several roots; the linked set drops duplicate projected paths.
    rootsSnapshot.forEach { root ->
      when (val match = root.match(eventPath)) {
        is WatchMatch.Path -> projectedPaths.add(match.path)
        WatchMatch.Ancestor -> ancestor = true
        null -> Unit
      }
    }
    // A change above a watched root invalidates everything under it
    if (ancestor) {
      accept(RawEvent.FullRefresh)
    }
    else {
      projectedPaths.forEach { projectedPath ->
        accept(RawEvent.Path(projectedPath))
      }
    }
  }

  private fun accept(event: RawEvent) {
    if (!rawEvents.trySend(event).isSuccess) {
      overflowed.set(true)
    }
  }

  private fun publishRootsSnapshot() {
    rootsSnapshot = rootReferences.keys.toTypedArray()
  }

  private suspend fun publishEventBatches() {
    while (true) {
      val first = rawEvents.receiveCatching().getOrNull() ?: return
      // Events that arrive within BATCH_DELAY of the first one are drained into the same batch.
      delay(BATCH_DELAY)
      val batch = buildList {
        add(first)
        while (true) {
          add(rawEvents.tryReceive().getOrNull() ?: break)
        }
      }
      // getAndSet clears the overflow flag, so an overflow turns only one batch into a full
      // refresh.
      val fullRefresh = overflowed.getAndSet(false) || batch.any { it == RawEvent.FullRefresh }
      mutableEvents.emit(
        WorkspaceFileEventBatch(
          if (fullRefresh) {
            null
          }
          else {
            batch.filterIsInstance<RawEvent.Path>().mapTo(linkedSetOf(), RawEvent.Path::path)
          }
        )
      )
    }
  }

  internal companion object {
    @TestOnly
    fun createForTest(
      scope: CoroutineScope,
      bridgeFactory: (nativeListener: (String) -> Unit) -> FsNotifierBridge,
    ): WorkspaceFileWatcherService = WorkspaceFileWatcherService(scope, bridgeFactory)
  }
}
