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

/**
 * Represents a managed cache that maintains its data in memory.
 * The in-memory data persists until the launching process ends (application restarts or exits).
 * This cache automatically clears its data under low memory conditions using an observer.
 *
 * **Note**: Despite the class name, this cache does not store data persistently on disk but only in memory.
 * The "Persistent" prefix may misleadingly suggest disk storage, so use with caution.
 */
@Suppress("SSBasedInspection")
class InMemoryPersistentManagedCache<K, V>(scope : CoroutineScope) : ManagedCache<K, V> {
  private val map = LRUCache<K, V>()
  private val lock = Mutex()
  private val clearRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    val watcher = LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }

    scope.launch {
      clearRequests.debounce { 100L }.collectLatest {
        lock.withLock {
          map.clear()
        }
      }
    }

    scope.coroutineContext.job.invokeOnCompletion {
      watcher.stop()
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
    return lock.withLock {
      map.entrySet().map { it.key to it.value }
    }.asFlow()
  }
}
