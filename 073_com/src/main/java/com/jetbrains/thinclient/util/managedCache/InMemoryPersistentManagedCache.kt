/*
 * Holds key-value pairs in an in-memory LRUCache behind one Mutex and clears it when the platform
 * reports low memory, via a shared flow that a coroutine in the given scope debounces.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A simple implementation of ManagedCache that stores data in memory only.
 * No persistence is performed despite the 'Persistent' in the name.
 */
internal class InMemoryPersistentManagedCache<K : Any, V>(cs: CoroutineScope) : ManagedCache<K, V> {
    private val map = LRUCache<K, V>()
    private val lock = Mutex()
    /**
     * One replayed slot with DROP_OLDEST lets tryEmit from the watcher callback always succeed
     * without suspending; repeated requests collapse into the latest.
     */
    private val clearRequests = MutableSharedFlow<Unit>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        val lowMemoryWatcher = LowMemoryWatcher.register {
            clearRequests.tryEmit(Unit)
        }

        // Clear the cache on low memory, debouncing bursts of requests
        cs.launch {
            // Requests arriving within 100 ms of each other yield a single clear.
            clearRequests.debounce { 100L }.collectLatest {
                lock.withLock { map.clear() }
            }
        }

        // Unregisters the watcher once the scope's job completes.
        cs.coroutineContext.job.invokeOnCompletion {
            lowMemoryWatcher.stop()
        }
    }

    override suspend fun put(key: K, value: V): Unit = lock.withLock {
        map.put(key, value)
    }

    override suspend fun get(key: K): V? = lock.withLock {
        map.get(key)
    }

    override suspend fun remove(key: K): Unit = lock.withLock {
        map.remove(key)
    }

    override suspend fun entries(): Flow<Pair<K, V>> = run {
        // The copy is taken under the lock and emitted afterwards, so the flow shows the map as it
        // was at call time.
        lock.withLock { map.entries.map { it.key to it.value } }.asFlow()
    }
}
