/*
 * Keeps an app-wide agent catalog snapshot that is refreshed in the background and exposed both as
 * a StateFlow and through the catalog state service. Refresh requests are coalesced: under one
 * lock, only one refresh loop runs at a time. Later requests just queue their callbacks, and a
 * request marked after-current forces one more pass. The executor is given storeSnapshot as its
 * result handler, which publishes only while no test snapshot is installed. Test helpers
 * temporarily replace the published snapshot and restore the earlier one afterwards.
 */
package com.intellij.air.frontend.core

import com.intellij.air.shared.session.AgentCatalogApi
import com.intellij.air.shared.session.AgentCatalogSnapshotDto
import com.intellij.air.shared.threads.AgentCatalogStateService
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
internal class AgentBackendCatalogClient(private val coroutineScope: CoroutineScope) {
  private val lock = Any()
  private var cachedSnapshot = AgentCatalogSnapshotDto(agents = emptyList())
  private val mutableSnapshotState = MutableStateFlow(cachedSnapshot)
  private val refreshExecutor = AgentCatalogRefreshExecutor(
    fetchCatalog = {
      if (testSnapshot == null) {
        AgentCatalogApi.getInstance().agents()
      }
      else {
        null
      }
    },
    onRefreshStateAppliedAndPublished = ::storeSnapshot,
    onFailure = { error -> LOG.warn("Failed to refresh Air agent catalog", error) },
  )
  /**
   * True from the moment a caller claims the refresh loop until that loop releases it under the
   * lock.
   */
  private var refreshInProgress = false
  /**
   * Set only by after-current requests that arrive during a running loop, so the loop makes one
   * more pass before finishing.
   */
  private var trailingRefreshRequested = false
  /**
   * Guarded by lock; drained and cleared by whichever path ends the loop.
   */
  private val refreshCallbacks = ArrayList<(Boolean) -> Unit>()

  @Volatile
  private var testSnapshot: AgentCatalogSnapshotDto? = null

  init {
    // The first refresh starts as soon as the service is created.
    requestRefresh()
  }

  fun snapshot(): AgentCatalogSnapshotDto = mutableSnapshotState.value

  fun snapshotState(): StateFlow<AgentCatalogSnapshotDto> = mutableSnapshotState.asStateFlow()

  fun requestRefresh() {
    enqueueRefresh(onCompleted = null, refreshAfterCurrent = false)
  }

  fun requestRefresh(onCompleted: (Boolean) -> Unit) {
    enqueueRefresh(onCompleted = onCompleted, refreshAfterCurrent = false)
  }

  fun requestRefreshAfterCurrent() {
    enqueueRefresh(onCompleted = null, refreshAfterCurrent = true)
  }

  private fun enqueueRefresh(
    onCompleted: ((Boolean) -> Unit)?,
    refreshAfterCurrent: Boolean,
  ) {
    // A test snapshot skips fetching entirely; the callback still runs asynchronously on IO and
    // reports success.
    if (testSnapshot != null) {
      onCompleted?.let { callback ->
        coroutineScope.launch(Dispatchers.IO) {
          callback(true)
        }
      }
      return
    }
    // Example: A starts the loop; B calls requestRefresh(cb) while it runs, so cb is queued and B
    // returns; C calls requestRefreshAfterCurrent, so the loop repeats once, and cb gets the
    // result of that last pass.
    val startRefresh = synchronized(lock) {
      onCompleted?.let(refreshCallbacks::add)
      if (refreshInProgress) {
        if (refreshAfterCurrent) {
          trailingRefreshRequested = true
        }
        false
      }
      else {
        refreshInProgress = true
        true
      }
    }
    if (!startRefresh) {
      return
    }
    coroutineScope.launch(Dispatchers.IO) {
      var released = false
      try {
        while (true) {
          val succeeded = refreshExecutor.refresh()
          // A pending trailing request keeps the loop and its callbacks alive for another pass;
          // otherwise the flag is released and the callbacks are taken in the same locked step, so
          // a new request starts a fresh loop.
          val callbacksToRun = synchronized(lock) {
            if (trailingRefreshRequested) {
              trailingRefreshRequested = false
              return@synchronized null
            }
            refreshInProgress = false
            // Tells the finally block that this run already released the flag and handed off
            // callbacks.
            released = true
            refreshCallbacks.toList().also { refreshCallbacks.clear() }
          }
          if (callbacksToRun == null) {
            continue
          }
          // Callbacks run outside the lock, and each is guarded so one failure does not skip the
          // rest.
          callbacksToRun.forEach { callback ->
            try {
              callback(succeeded)
            }
            catch (error: Throwable) {
              LOG.warn("Agent catalog refresh callback failed", error)
            }
          }
          break
        }
      }
      finally {
        // If the refresh loop did not complete normally, release the in-progress flag and fail pending callbacks
        val callbacksToRun = synchronized(lock) {
          // This also runs after a normal finish, when this run has already released the flag and
          // nothing is left to do. Only an exception or cancellation reaches the reset below, which
          // reports false to pending callbacks.
          if (released) {
            return@synchronized emptyList<(Boolean) -> Unit>()
          }
          refreshInProgress = false
          trailingRefreshRequested = false
          refreshCallbacks.toList().also { refreshCallbacks.clear() }
        }
        callbacksToRun.forEach { callback ->
          try {
            callback(false)
          }
          catch (callbackError: Throwable) {
            LOG.warn("Agent catalog refresh callback failed", callbackError)
          }
        }
      }
    }
  }

  internal fun storeSnapshot(snapshot: AgentCatalogSnapshotDto) {
    val shouldPublish = synchronized(lock) {
      // cachedSnapshot is updated even under a test override, so restoring the override can fall
      // back to the latest fetched value.
      val previousSnapshot = cachedSnapshot
      cachedSnapshot = snapshot
      if (testSnapshot == null) {
        mutableSnapshotState.value = snapshot
        // The pair holds (published, changed); the activity tracker is bumped only when the
        // snapshot differs from the previous one.
        true to (snapshot != previousSnapshot)
      }
      else {
        false to false
      }
    }.let { (published, changed) ->
      if (published) {
        service<AgentCatalogStateService>().updateState(snapshot)
      }
      changed
    }
    if (shouldPublish) {
      ActivityTracker.getInstance().inc()
    }
  }

  @TestOnly
  fun installSnapshotForTest(snapshot: AgentCatalogSnapshotDto, disposable: Disposable?) {
    val previousSnapshot = synchronized(lock) {
      val previous = testSnapshot
      testSnapshot = snapshot
      mutableSnapshotState.value = snapshot
      previous
    }
    service<AgentCatalogStateService>().updateState(mutableSnapshotState.value)
    if (disposable == null) {
      return
    }
    Disposer.register(disposable) {
      val restorableSnapshot = synchronized(lock) {
        testSnapshot = previousSnapshot
        (previousSnapshot ?: cachedSnapshot).also { mutableSnapshotState.value = it }
      }
      service<AgentCatalogStateService>().updateState(restorableSnapshot)
    }
  }

  @TestOnly
  fun <T> withSnapshotForTest(snapshot: AgentCatalogSnapshotDto, action: () -> T): T {
    val previousSnapshot = synchronized(lock) {
      val previous = testSnapshot
      testSnapshot = snapshot
      mutableSnapshotState.value = snapshot
      previous
    }
    service<AgentCatalogStateService>().updateState(mutableSnapshotState.value)
    return try {
      action()
    }
    finally {
      // Nested overrides unwind to the outer test snapshot; at the outermost level, the latest
      // cached snapshot is republished.
      val restorableSnapshot = synchronized(lock) {
        testSnapshot = previousSnapshot
        val nextSnapshot = previousSnapshot ?: cachedSnapshot
        if (previousSnapshot == null) {
          cachedSnapshot = nextSnapshot
        }
        nextSnapshot.also { mutableSnapshotState.value = it }
      }
      service<AgentCatalogStateService>().updateState(restorableSnapshot)
    }
  }
}
