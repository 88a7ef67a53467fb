/*
 * Keeps cache entries in memory behind a coroutine mutex and empties them when the platform
 * reports low memory. Low-memory callbacks only post a signal to a shared flow, and a coroutine in
 * the given scope debounces those signals and clears the map under the same lock that every read
 * and write takes. The watcher is stopped when the scope's job completes.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private class InMemoryPersistentManagedCache<K, V>(
  scope: CoroutineScope,
) : ManagedCache<K, V> {

  private val map: LRUCache<K, V> = LRUCache()
  private val lock: Mutex = Mutex()

  /**
   * One replayed slot with DROP_OLDEST lets tryEmit succeed without suspending, so a burst of
   * low-memory signals collapses into one pending request.
   */
  private val clearRequests = MutableSharedFlow<Unit>(
    replay = 1,
    extraBufferCapacity = 0,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  init {
    val clearCache = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }

    // Debounce clear requests before clearing the map
    scope.launch {
      clearRequests
        .debounce { 100 } // 100 ms delay
        .collectLatest {
          lock.withLock {
            map.clear()
          }
        }
    }

    // Stop the low memory watcher when the scope's job completes
    scope.coroutineContext.job.invokeOnCompletion {
      clearCache.stop()
    }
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
    // Copies the pairs while holding the lock and emits them afterwards, so collectors see a
    // snapshot and never hold the mutex.
    val entries = lock.withLock {
      map.entries.map { it.key to it.value }
    }
    return entries.asFlow()
  }
}
