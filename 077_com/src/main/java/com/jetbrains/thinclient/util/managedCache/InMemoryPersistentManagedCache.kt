package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
 * An in-memory cache implementation guarded by a coroutine mutex.
 *
 * InMemoryPersistentManagedCache is a concrete implementation of ManagedCache that:
 * - Stores all cached values in memory for fast access
 * - Uses Kotlin coroutines for thread-safe operations
 * - Automatically clears the cache under memory pressure (via IntelliJ's LowMemoryWatcher)
 *
 * Memory management:
 * - Values are kept strongly referenced for fast access
 * - Memory pressure notifications trigger non-blocking full cache clearing
 * - Debounced clear request handling prevents overly frequent clears
 *
 * @param scope CoroutineScope used for launching background tasks
 */
private class InMemoryPersistentManagedCache<K, V>(scope: CoroutineScope) : ManagedCache<K, V> {
    // Storage of cached items
    val map = LRUCache<K, V>()
    // Mutex for thread safety across all operations
    val lock = Mutex()

    // Flow of cache clear requests, with DROP_OLDEST policy to prevent backlog
    private val clearRequests = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Register a LowMemoryWatcher to detect memory pressure
        val watcher = LowMemoryWatcher.register {
            clearRequests.tryEmit(Unit) // Try to request a clear operation when memory pressure occurs
        }

        // Launch coroutine to handle debounced clear requests
        scope.launch {
            @OptIn(ExperimentalCoroutinesApi::class)
            clearRequests
                .debounce { 100L } // Debounce requests to avoid excessive clearing
                .collectLatest {
                    lock.withLock { map.clear() } // Clear the cache with mutex protection
                }
        }

        // Clean up resources when the scope's job completes
        scope.coroutineContext.job.invokeOnCompletion {
            watcher.stop() // Stop watching for low memory events
        }
    }

    /**
     * Stores a value in the cache under the specified key
     */
    override suspend fun put(key: K, value: V) {
        lock.withLock { map[key] = value }
    }

    /**
     * Retrieves a value from the cache
     *
     * @return The cached value or null if not found
     */
    override suspend fun get(key: K): V? {
        return lock.withLock { map[key] }
    }

    /**
     * Removes a value from the cache
     */
    override suspend fun remove(key: K) {
        lock.withLock { map.remove(key) }
    }

    override suspend fun entries(): Flow<Pair<K, V>> =
        lock.withLock {
            map.entries.map { (k, v) -> k to v }
        }.asFlow()
}
