/*
 * Layers a typed local cache over a byte-keyed remote cache, converting keys and values with the
 * supplied externalizers. Construction launches a coroutine that copies remote entries into the
 * local cache where they are absent. Writes and removals go to both caches, local first. Reads try
 * the local cache, then fall back to the remote one without storing the result locally.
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

class LocalRemoteCache<K, V> (
    private val localCache: ManagedCache<K,V>,
    private val remoteCache: ManagedCache<ByteArray,ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
): ManagedCache<K, V> {

    init {
        // Copy remote entries into the local cache where the key is not present locally
        coroutineScope.launch {
            // This runs in the background, so get and entries may run before the copy finishes.
            remoteCache.entries().collect { (keyBytes, valueBytes) ->
                val key = keyFromBytes(keyBytes)
                val value = valueFromBytes(valueBytes)
                // An existing local value wins over the remote one, and a local null counts as
                // absent.
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> {
        // Remote-only entries that the init coroutine has not copied yet are missing here.
        return localCache.entries()
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        // The remote write follows the local one, so if it throws, the local cache already holds
        // the new value.
        remoteCache.put(key.toBytes(), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        val value = localCache.get(key)
        if (value != null) {
            return value
        }

        val remoteValue = remoteCache.get(key.toBytes())
        if (remoteValue != null) {
            // The decoded value is not put into localCache, so every miss repeats the remote
            // lookup and the decoding.
            return valueFromBytes(remoteValue)
        }

        return null
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(key.toBytes())
    }

    private fun K.toBytes(): ByteArray {
        return getBytes(this, keySerializer)
    }

    internal fun keyFromBytes(bytes: ByteArray): K {
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        return keySerializer.read(DataInputStream(byteArrayInputStream))
    }

    internal fun valueFromBytes(bytes: ByteArray): V {
        val byteArrayInputStream = ByteArrayInputStream(bytes)
        return valueSerializer.read(DataInputStream(byteArrayInputStream))
    }
    
    private fun valueToBytes(value: V): ByteArray {
        return getBytes(value, valueSerializer)
    }

    /**
     * Returns the whole contents of an in-memory stream, which keyFromBytes and valueFromBytes
     * read back with the same externalizer.
     */
    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        serializer.save(DataOutputStream(byteArrayOutputStream), data)
        return byteArrayOutputStream.toByteArray()
    }
}
