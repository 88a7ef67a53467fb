/*
 * Keeps cache entries in an LRU map guarded by one coroutine mutex, so put, get, remove and
 * entries never overlap. Low-memory callbacks only signal a shared flow; a coroutine in the given
 * scope debounces them and clears the map under the same lock. The watcher is stopped when the
 * scope's job completes.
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

/**
 * A [ManagedCache] that keeps values in memory only — there is no persistent storage.
 *
 * The whole cache is cleared when the IDE reports low memory.
 */
private class InMemoryPersistentManagedCache<K : Any, V : Any>(scope: CoroutineScope) : ManagedCache<K, V> {

    val map = LRUCache<K, V>()

    val lock = Mutex()

    /**
     * With replay 1 and DROP_OLDEST, tryEmit from the watcher callback never suspends or fails,
     * and pending requests collapse into one.
     */
    private val clearRequests = MutableSharedFlow<Unit>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        val watcher = LowMemoryWatcher.register(Runnable { clearRequests.tryEmit(Unit) })
        scope.launch {
            // Bursts of low-memory notifications result in a single clear
            clearRequests
                .debounce { 100 }
                .collectLatest {
                    lock.withLock {
                        map.clear()
                    }
                }
        }
        // Unregisters the callback once nothing is left to collect its signals.
        scope.coroutineContext.job.invokeOnCompletion {
            watcher.stop()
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

    /**
     * The list is built while the lock is held, so the returned flow is a snapshot and collecting
     * it takes no lock.
     */
    override suspend fun entries(): Flow<Pair<K, V>> {
        return lock.withLock {
            map.entries.let { entries ->
                buildList<Pair<K, V>> {
                    entries.forEach { entry ->
                        add(entry.key to entry.value)
                    }
                }
            }
        }.asFlow()
    }
}
