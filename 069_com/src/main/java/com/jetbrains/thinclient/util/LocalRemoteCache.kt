/*
 * Keeps a typed local ManagedCache in step with a byte-keyed remote one, using DataExternalizers
 * to turn keys and values into bytes. Writes and removals go to both caches, local first. Reads
 * try the local cache and fall back to decoding the remote value, without storing it locally. At
 * construction, a coroutine copies remote entries into the local cache. Because entries() lists
 * only local data, it can miss remote entries until that copy finishes.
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

class LocalRemoteCache<K, V>(private val localCache: ManagedCache<K, V>,
                             private val remoteCache: ManagedCache<ByteArray, ByteArray>,
                             private val keySerializer: DataExternalizer<K>,
                             private val valueSerializer: DataExternalizer<V>,
                             coroutineScope: CoroutineScope): ManagedCache<K, V> {
    init {
        // Copy remote entries that are missing locally into the local cache
        coroutineScope.launch {
            remoteCache.entries().collect { (keyBytes, valueBytes) ->
                val k = keyFromBytes(keyBytes)
                val v = valueFromBytes(valueBytes)
                // A key already present locally keeps its local value, so a put made before the
                // copy reaches that key is not overwritten.
                if (localCache.get(k) == null) {
                    localCache.put(k, v)
                }
            }
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> {
        return localCache.entries()
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(toBytes(key), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        return localCache.get(key) ?: remoteCache.get(toBytes(key))?.let {
            valueFromBytes(it)
        }
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(toBytes(key))
    }

    private fun toBytes(data: K): ByteArray {
        return getBytes(data, keySerializer)
    }

    private fun keyFromBytes(bytes: ByteArray): K {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return keySerializer.read(stream)
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return valueSerializer.read(stream)
    }

    private fun valueToBytes(value: V): ByteArray {
        return getBytes(value, valueSerializer)
    }

    /**
     * Writes through a DataOutputStream into an in-memory buffer and returns exactly what the
     * externalizer saved; for example, a key saved with one writeInt yields 4 bytes.
     */
    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        val stream = ByteArrayOutputStream()
        val out = DataOutputStream(stream)
        serializer.save(out, data)
        return stream.toByteArray()
    }
}
