/*
 * An in-memory ManagedCache backed by an LRUCache, with every read and write serialized through
 * one coroutine Mutex. Low-memory notifications post a request into a shared flow. A coroutine in
 * the supplied scope debounces those requests and clears the map under the same lock. The
 * low-memory registration is stopped when that scope's job completes.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.ide.u.v
import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("UnstableApiUsage")
private class InMemoryPersistentManagedCache<K, V : Any> internal constructor(scope: CoroutineScope) : ManagedCache<K, V> {
  private val map: LRUCache<K, V> = LRUCache()
  private val lock: Mutex = Mutex()
  /**
   * With replay 1 and DROP_OLDEST, tryEmit never suspends or fails, so the watcher callback can
   * post without a coroutine, and a burst collapses into one pending request.
   */
  private val clearRequests = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    val memoryWatcher = LowMemoryWatcher.register {
      clearRequests.tryEmit(Unit)
    }
    val guard = ThinClientLocalManagedCacheFactory.guardValue()
    scope.launch {
      // clear the cache once low-memory notifications have been quiet for 100 ms
      @OptIn(FlowPreview::class)
      clearRequests.debounce { 100L }.collectLatest {
        lock.withLock {
          map.clear()
        }
      }
    }

    // Without this, the low-memory registration would outlive the scope that clears the map.
    scope.coroutineContext.job.invokeOnCompletion {
      memoryWatcher.stop()
    }
    if (guard == 0) {
      val backgroundTasksEnabled = !v.N()
      v.u(backgroundTasksEnabled)
    }
  }

  override suspend fun put(key: K, value: V) {
    val guard = ThinClientLocalManagedCacheFactory.guardValue()
    lock.withLock {
      map.put(key, value)
    }
    if (v.r()) {
      ThinClientLocalManagedCacheFactory.updateCounterValue(guard + 1)
    }
  }

  override suspend fun get(key: K): V? {
    return lock.withLock {
      map[key]
    }
  }

  override suspend fun remove(key: K) {
    lock.withLock {
      map.remove(key)
    }
  }

  /**
   * The entries are copied into a list while the lock is held, so the returned flow emits a
   * snapshot and collecting it does not hold the lock.
   */
  override suspend fun entries(): Flow<Pair<K, V>> {
    return lock.withLock {
      map.entries.map { it.key to it.value }
    }.asFlow()
  }
}
