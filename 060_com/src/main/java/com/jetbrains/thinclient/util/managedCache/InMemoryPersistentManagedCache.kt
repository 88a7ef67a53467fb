/*
 * Keeps entries in an LRU map guarded by one mutex and clears it when the platform reports low
 * memory. The low-memory callback only emits into a flow, and a coroutine in the given scope
 * debounces those signals by 100 ms before running ClearCacheAction. When the scope's job
 * completes, the watcher registration is stopped.
 */
package com.jetbrains.thinclient.util.managedCache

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

/**
 * This class has all the characteristics of typical LRU cache + lock for synchronization.
 */
internal class InMemoryPersistentManagedCache<K, V> (
  scope: CoroutineScope
) : ManagedCache<K, V> {
  val map = LRUCache<K, V>()
  val lock = Mutex()
  /**
   * With replay 1 and DROP_OLDEST, tryEmit from the callback never suspends or fails, and bursts
   * of signals collapse into the latest one.
   */
  private val clearRequests = MutableSharedFlow<Unit>(
    replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  init {
    val registration = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }
    @OptIn(FlowPreview::class)
    scope.launch {
      clearRequests.debounce { 100L }.collectLatest(ClearCacheAction(this@InMemoryPersistentManagedCache))
    }
    scope.coroutineContext.job.invokeOnCompletion {
      registration.stop()
    }
  }

  override suspend fun put(key: K, value: V) {
    lock.withLock {
      map[key] = value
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

  override suspend fun entries(): Flow<Pair<K, V>> {
    val entries = lock.withLock {
      // Copying into a list inside the lock makes the returned flow a snapshot whose collection
      // does not hold the mutex.
      map.entries.map { it.key to it.value }
    }
    return entries.asFlow()
  }
}
