package com.jetbrains.thinclient.util

import com.intellij.ide.o.AgreementSettings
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
 * A cache that keeps a local cache in sync with a remote one.
 *
 * Writes go to both caches; reads are served from the local cache and fall back to the remote one.
 */
class LocalRemoteCache<K, V: Any>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {
    companion object {
        private var guardState: Array<AgreementSettings?>? = null
    }

    /**
     * Listener that listens for remote entries and puts those missing locally into the local cache
     */
    init {
        coroutineScope.launch {
            remoteCache.entries().collect { (remoteKey, remoteValue) -> // store remote entries that are not in the local cache yet
                val key = keyFromBytes(remoteKey)
                val value = valueFromBytes(remoteValue)

                if (localCache.get(key) == null)
                    localCache.put(key, value)
            }
        }
        if (!AgreementSettings.w()) {
            guardState = arrayOfNulls(4)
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

    private fun toBytes(key: K): ByteArray {
        return getBytes(key, keySerializer)
    }

    private fun keyFromBytes(bytes: ByteArray): K {
        val inputStream = DataInputStream(ByteArrayInputStream(bytes))
        return keySerializer.read(inputStream)
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        val inputStream = DataInputStream(ByteArrayInputStream(bytes))
        return valueSerializer.read(inputStream)
    }

    private fun valueToBytes(value: V): ByteArray {
        return getBytes(value, valueSerializer)
    }

    private fun <T> getBytes(data: T, dataSerializer: DataExternalizer<T>): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val dataOutputStream = DataOutputStream(outputStream)
        dataSerializer.save(dataOutputStream, data)
        return outputStream.toByteArray()
    }
}
