/*
 * Presents a typed local cache and a byte-keyed remote cache as one ManagedCache, converting keys
 * and values to and from bytes with the given externalizers. Construction starts a background copy
 * from remote to local in the supplied scope. Reads prefer local data, and writes and removals go
 * to both caches.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * First reads all the data from the remote cache and stores the values missing in the local cache.
 * Writes changes to both local and remote cache on update.
 */
internal class LocalRemoteCache<K, V>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

    init {
        coroutineScope.launch {
            remoteCache.entries().collect {
                val key = keyFromBytes(it.first)
                val value = valueFromBytes(it.second)
                // Keys already present locally are left alone, so on a conflict the local value
                // wins over the remote one.
                if (localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    /**
     * Lists only the local cache, so remote entries that the background copy has not reached yet
     * are left out.
     */
    override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

    override suspend fun get(key: K): V? {
        val localValue = localCache.get(key)
        if (localValue != null) {
            return localValue
        }
        // A remote hit is decoded and returned but not written into the local cache.
        val remoteValue = remoteCache.get(key.toBytes()) ?: return null
        return valueFromBytes(remoteValue)
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        // The local cache is written first, so if the remote put throws, the local cache already
        // holds the new value.
        remoteCache.put(key.toBytes(), valueToBytes(value))
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(key.toBytes())
    }

    private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return keySerializer.read(stream)
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return valueSerializer.read(stream)
    }

    private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

    /**
     * Writes the data into a fresh in-memory buffer and returns its bytes; keys and values are
     * both encoded this way.
     */
    private fun <D> getBytes(data: D, serializer: DataExternalizer<D>): ByteArray {
        val outputStream = ByteArrayOutputStream()
        serializer.save(DataOutputStream(outputStream), data)
        return outputStream.toByteArray()
    }
}
