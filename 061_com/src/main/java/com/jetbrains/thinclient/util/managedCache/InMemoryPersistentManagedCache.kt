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
 * In-memory cache, which is flushed after a system low memory notification.
 * Clear requests are debounced by 100 ms, which avoids clearing twice in a row.
 *
 * While this managedCache doesn't really _persist_ the data, its values will be cleared on
 * low memory, reducing the total size of the caches that are not currently in active use.
 */
internal class InMemoryPersistentManagedCache<K: Any, V: Any>(
    scope: CoroutineScope
) : ManagedCache<K,V> {

    private val map = LRUCache<K, V>()
    private val lock = Mutex()
    private val clearRequests = MutableSharedFlow<Unit>(1, 0, BufferOverflow.DROP_OLDEST)

    init {
        val listener = LowMemoryWatcher.register {clearRequests.tryEmit(Unit)}
        scope.launch {
            clearRequests.debounce { 100L }.collectLatest {
                lock.withLock {
                    map.clear()
                }
            }
        }
        scope.coroutineContext.job.invokeOnCompletion {
            listener.stop()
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
        return lock.withLock {
            map.remove(key)
        }
    }

    /**
     * Copies the entry set into key-value pairs while holding the lock and turns them into a flow.
     */
    override suspend fun entries(): Flow<Pair<K, V>> {
        val entries = lock.withLock {
            map.entrySet().map { it.key to it.value }
        }
        return entries.asFlow()
    }
}
