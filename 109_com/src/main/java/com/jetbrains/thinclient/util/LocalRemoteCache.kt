/*
 * Keeps a typed local cache in front of a byte-keyed remote cache, converting keys and values with
 * the given externalizers. Writes and removals go to both caches, local first. Reads try the local
 * cache and fall back to decoding the remote value. On construction a coroutine streams remote
 * entries into the local cache, so entries(), which reads only the local cache, can miss remote
 * data until that copy finishes.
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
 * Represents a cache implementation that combines
 * a local cache and a remote cache.
 */
class LocalRemoteCache<K, V>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {
    private fun toBytes(key: K) = key.getBytes(keySerializer)

    private fun keyFromBytes(bytes: ByteArray): K = DataInputStream(ByteArrayInputStream(bytes)).let { inputStream ->
        keySerializer.read(inputStream)
    }

    private fun valueFromBytes(bytes: ByteArray): V = DataInputStream(ByteArrayInputStream(bytes)).let { inputStream ->
        valueSerializer.read(inputStream)
    }

    private fun valueToBytes(value: V) = value.getBytes(valueSerializer)

    /**
     * Writes the receiver through the externalizer into a fresh in-memory buffer; the read helpers
     * above reverse this with the same externalizer.
     */
    private fun <T> T.getBytes(serializer: DataExternalizer<T>): ByteArray {
        val stream = ByteArrayOutputStream()
        serializer.save(DataOutputStream(stream), this)
        return stream.toByteArray()
    }

    init {
        // Copy remote entries that are missing locally into the local cache
        coroutineScope.launch {
            remoteCache.entries().collect { pair ->
                val (dirtyKey, dirtyValue) = pair

                val key = keyFromBytes(dirtyKey)
                val value = valueFromBytes(dirtyValue)

                // Only missing keys are filled, so an existing local value is never replaced by
                // its remote copy.
                if(localCache.get(key) == null) {
                    localCache.put(key, value)
                }
            }
        }
    }

    override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(toBytes(key), valueToBytes(value))
    }

    /**
     * A remote hit is decoded and returned but not stored locally, so later reads of that key keep
     * going to the remote cache.
     */
    override suspend fun get(key: K): V? = localCache.get(key)
        ?: remoteCache
            .get(toBytes(key))
            ?.let { valueFromBytes(it) }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(key.getBytes(keySerializer))
    }
}
