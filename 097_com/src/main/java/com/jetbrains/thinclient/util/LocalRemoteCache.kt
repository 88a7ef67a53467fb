/*
 * Combines a typed local cache and a byte-keyed remote cache behind one ManagedCache, turning keys
 * and values into bytes with the given DataExternalizer serializers. Writes and removals go to
 * both caches, local first. Reads try local, then remote, and entries come only from local. At
 * construction a coroutine copies remote entries that are absent locally into the local cache.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

    init {
        // Copy remote entries that are missing locally into the local cache
        coroutineScope.launch {
            remoteCache.entries().collect { (k, v) ->
                val key = keyFromBytes(k)
                val value = valueFromBytes(v)

                // Only keys missing locally are filled, so an existing local value wins over the
                // remote value for the same key.
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    /**
     * Remote-only entries show up here only after the init copy has stored them locally.
     */
    override suspend fun entries(): Flow<Pair<K, V>> {
        return localCache.entries()
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(toBytes(key), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        val valueFromLocalCache = localCache.get(key)
        if (valueFromLocalCache != null) {
            return valueFromLocalCache
        }
        val k = toBytes(key)

        val valueFromRemoteCache = remoteCache.get(k)
        // A remote hit is returned but not written into the local cache, so each later lookup of
        // that key deserializes the remote bytes again.
        if (valueFromRemoteCache != null) {
            return valueFromBytes(valueFromRemoteCache)
        }

        return null
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(toBytes(key))
    }

    private fun toBytes(key: K) = getBytes(key, keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K {
        val dataInputStream = DataInputStream(bytes.inputStream())
        return keySerializer.read(dataInputStream)
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val dataInputStream = DataInputStream(bytes.inputStream())
        return valueSerializer.read(dataInputStream)
    }

    private fun valueToBytes(value: V): ByteArray {
        return getBytes(value, valueSerializer)
    }

    /**
     * Keys and values both pass through this path, and remote lookups match only when a key
     * serializes to the same bytes each time.
     */
    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        val os = ByteArrayOutputStream()
        serializer.save(DataOutputStream(os), data)
        return os.toByteArray()
    }
}
