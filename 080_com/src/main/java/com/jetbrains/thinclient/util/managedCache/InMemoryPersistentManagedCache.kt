/*
 * Keeps entries in an in-memory map guarded by a coroutine mutex, which every operation and the
 * low-memory clearing coroutine take before touching it.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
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

private class InMemoryPersistentManagedCache<K, V>(scope: CoroutineScope) : ManagedCache<K, V> {
  val map = LRUCache<K, V>()
  val lock = Mutex()
  /**
   * A single buffered slot with DROP_OLDEST lets tryEmit succeed from the watcher callback without
   * suspending, and repeated signals collapse into one pending request.
   */
  private val clearRequests = MutableSharedFlow<Unit>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    // Low-memory notifications request a clear; bursts are debounced and the map is emptied under the lock.
    val watcher = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }
    scope.launch {
      @Suppress("OPT_IN_USAGE") clearRequests.debounce { 100 }.collectLatest { lock.withLock { map.clear() } }
    }
    // Unregisters the watcher when the scope's job completes, so no callbacks outlive the clearing
    // coroutine.
    scope.coroutineContext.job.invokeOnCompletion { watcher.stop() }
  }

  override suspend fun put(key: K, value: V) {
    lock.withLock {
      map.put(key, value)
    }
  }

  override suspend fun get(key: K): V? = lock.withLock { map.get(key) }

  override suspend fun remove(key: K) {
    lock.withLock {
      map.remove(key)
    }
  }

  /**
   * Entries are copied into a list under the lock and emitted afterwards, so collectors see a
   * snapshot without holding the mutex.
   */
  override suspend fun entries(): Flow<Pair<K, V>> = lock.withLock {
    map.entries.map { it.key to it.value }
  }.asFlow()
}
