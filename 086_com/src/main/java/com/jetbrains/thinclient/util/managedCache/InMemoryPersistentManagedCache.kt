/*
 * Keeps pairs in an LRU map behind a coroutine mutex, so every call runs one at a time. Low-memory
 * alerts are sent into a one-slot flow, and a coroutine in the given scope debounces them and
 * clears the map under the same lock.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import kotlin.Pair

// a naive implementation of ManagedCache: just an in-memory non-persistent wrapper around LRUCache
internal class InMemoryPersistentManagedCache<K, V>(scope: CoroutineScope) : ManagedCache<K, V> {
  private val map: LRUCache<K, V> = LRUCache()
  private val lock = Mutex()

  /**
   * One replayed slot with DROP_OLDEST lets tryEmit always succeed without suspending, folds
   * bursts of alerts into one, and keeps an alert sent before the collector starts.
   */
  private val clearRequests = MutableSharedFlow<Unit>(1, 0, BufferOverflow.DROP_OLDEST)
  init {
    val watcher = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }
    // clear the cache on low memory, debounced by 100 ms
    scope.launch {
      clearRequests.debounce { 100L }.collectLatest {
        lock.withLock {
          map.clear()
        }
      }
    }
    // Unregisters the watcher once the scope's job ends, so alerts stop after the clearing
    // coroutine is gone.
    scope.coroutineContext.job.invokeOnCompletion { watcher.stop() }
  }


  override suspend fun put(key: K, value: V) {
    lock.withLock {
      map.put(key, value)
    }
  }

  override suspend fun get(key: K): V? {
    return lock.withLock {
      map.get(key)
    }
  }

  override suspend fun remove(key: K) {
    lock.withLock {
      map.remove(key)
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Copies the pairs into a list while holding the lock; the flow then replays that copy after
    // the lock is released, so later changes do not show up in it.
    return lock.withLock { map.entrySet().map { it.key to it.value } }
      .asFlow()
  }
}
