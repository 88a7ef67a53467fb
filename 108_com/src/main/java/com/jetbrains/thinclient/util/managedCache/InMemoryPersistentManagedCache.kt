/*
 * Keeps key-value pairs in memory behind one coroutine mutex and empties them when the platform
 * reports low memory. Every read and write takes the same lock, so suspending callers never touch
 * the map concurrently. Clear requests pass through a shared flow to a collector launched in the
 * given scope.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class InMemoryPersistentManagedCache<K, V>(
  scope: CoroutineScope,
) : ManagedCache<K, V> {
  private val map: LRUCache<K, V> = LRUCache()
  private val lock = Mutex()
  /**
   * Replay of one with DROP_OLDEST keeps only the latest request, so tryEmit never fails and a
   * signal sent before collection starts is still seen.
   */
  private val clearRequests = MutableSharedFlow<Unit>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  init {
    // Low-memory signals request a cache clear; bursts are debounced.
    val listener = LowMemoryWatcher.register {
      clearRequests.tryEmit(Unit)
    }
    scope.launch {
      // Three signals 30 ms apart produce one clear, 100 ms after the last.
      clearRequests.debounce(100).collectLatest {
        lock.withLock { map.clear() }
      }
    }
    // Ties the listener's lifetime to the scope, since the collector cannot run after completion.
    scope.coroutineContext.job.invokeOnCompletion {
      listener.stop()
    }
  }

  override suspend fun put(key: K, value: V) {
    lock.withLock { map.put(key, value) }
  }

  override suspend fun get(key: K): V? {
    return lock.withLock { map[key] }
  }

  override suspend fun remove(key: K) {
    lock.withLock { map.remove(key) }
  }

  override suspend fun entries(): kotlinx.coroutines.flow.Flow<Pair<K, V>> =
    lock.withLock { map.entries.map { it.key to it.value } }.asFlow()
}
