/*
 * Layers a typed local ManagedCache over a byte-keyed remote one, converting keys and values with
 * the given DataExternalizers. Writes and removals go to both caches, local first. Reads try
 * local, then decode remote bytes without storing them locally. On construction a coroutine in the
 * supplied scope streams remote entries into the local cache. Until that copy finishes, entries()
 * lists only what local holds so far.
 */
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

class LocalRemoteCache<K, V>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

    init {
        // Copy remote entries that are not yet present in the local cache
        coroutineScope.launch {
            remoteCache.entries().collect {
                val key = keyFromBytes(it.first)
                val value = valueFromBytes(it.second)
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> {
        return localCache.entries()
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(key.toBytes(), valueToBytes(value))
    }

    /**
     * A null result means neither cache has the key.
     */
    override suspend fun get(key: K): V? {
        val value = localCache.get(key)
        if (value != null) {
            return value
        }

        val valueBytes = remoteCache.get(key.toBytes()) ?: return null
        // A remote hit is not copied into the local cache, so each later read of this key goes to
        // remote again.
        return valueFromBytes(valueBytes)
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(key.toBytes())
    }

    private fun K.toBytes(): ByteArray {
        return getBytes(this, keySerializer)
    }

    private fun keyFromBytes(keyBytes: ByteArray): K {
        return keySerializer.read(DataInputStream(ByteArrayInputStream(keyBytes)))
    }

    private fun valueFromBytes(valueBytes: ByteArray): V {
        return valueSerializer.read(DataInputStream(ByteArrayInputStream(valueBytes)))
    }

    private fun valueToBytes(value: V): ByteArray {
        return getBytes(value, valueSerializer)
    }

    /**
     * Serializes into an in-memory buffer and returns exactly the bytes the externalizer wrote.
     */
    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        val bos = ByteArrayOutputStream()
        val out = DataOutputStream(bos)
        serializer.save(out, data)
        return bos.toByteArray()
    }
}
