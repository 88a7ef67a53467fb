package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A composite cache implementation that combines local and remote caching capabilities.
 *
 * This class implements a two-tier caching strategy by locally storing the data of the underlying remote cache and
 * processing updates.
 *
 * Main aspects:
 * 1. Cache synchronization: Automatically synchronizes entries from remote to local cache
 * 2. Put operations: Stores data in both local and remote caches
 * 3. Get operations: Retrieves from local cache first, falls back to remote if needed
 * 4. Key-value serialization: Handles conversion between objects and byte arrays for remote storage
 *
 * @param K The type of keys used in the cache
 * @param V The type of values stored in the cache
 * @property localCache The local cache
 * @property remoteCache The remote cache
 * @property keySerializer External representation of [K]
 * @property valueSerializer External representation of [V]
 */
internal class LocalRemoteCache<K, V>(
    internal val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

    init {
        // Copy remote entries into the local cache where the key is not present locally yet
        coroutineScope.launch {
            remoteCache.entries().collect { (remoteKeyBytes, remoteValueBytes) ->
                val key = keyFromBytes(remoteKeyBytes)
                val value = valueFromBytes(remoteValueBytes)
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(
            toBytes(key),
            valueToBytes(value)
        )
    }

    override suspend fun get(key: K): V? = localCache.get(key) ?: remoteCache.get(toBytes(key))?.let { valueFromBytes(it) }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(toBytes(key))
    }

    private fun toBytes(key: K): ByteArray = keySerializer.getBytes(key)

    private fun keyFromBytes(bytes: ByteArray): K = keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

    private fun valueFromBytes(bytes: ByteArray): V = valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

    private fun valueToBytes(value: V) = valueSerializer.getBytes(value)

    companion object {
        private fun <T> DataExternalizer<T>.getBytes(data: T): ByteArray {
            val byteStream = ByteArrayOutputStream()
            val output = DataOutputStream(byteStream)
            save(output, data)
            return byteStream.toByteArray()
        }
    }
}
