/*
 * Keeps key-value pairs in an LRUCache behind a coroutine Mutex, so each put, get, remove and
 * entries call runs alone. Low-memory signals are debounced and then wipe the map under the same
 * lock until the given scope's job completes.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In-memory cache for managed cache.
 * In case of low memory, the cache will be cleared.
 */
private class InMemoryPersistentManagedCache<K, V>(scope: CoroutineScope) : ManagedCache<K, V> {
    private val map = LRUCache<K, V>()
    private val lock = Mutex()

    /**
     * Replay of one with DROP_OLDEST lets tryEmit from the watcher callback succeed without
     * suspending, and repeated signals collapse into one pending request.
     */
    private val clearRequests = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        val registration = LowMemoryWatcher.register {
            clearRequests.tryEmit(Unit)
        }
        scope.launch {
            // A burst of signals within 100 ms yields a single clear.
            clearRequests.debounce { 100L }.collectLatest {
                lock.withLock {
                    map.clear()
                }
            }
        }
        // Unregisters the watcher once the scope's job completes.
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
        // Copies the entries into a list while locked, and the flow emits that snapshot after the
        // lock is released.
        return lock.withLock {
            map.entries.map { it.key to it.value }
        }.asFlow()
    }
}
