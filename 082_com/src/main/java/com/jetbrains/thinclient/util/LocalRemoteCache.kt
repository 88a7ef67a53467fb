/*
 * Wraps a typed local cache and a byte-keyed remote cache behind one ManagedCache interface.
 * Writes and removals go to both, and keys and values are encoded with the given
 * DataExternalizers. Reads try the local cache first, then decode the remote bytes. On
 * construction, a coroutine streams remote entries through EntryCollector, which stores each one
 * locally only when its key is absent, so existing local values win.
 */
package com.jetbrains.thinclient.util

import com.intellij.ide.V.G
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
    internal val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

    companion object {
        init {
            setFlag(0)
        }

        private var flag = 0

        @JvmStatic
        fun setFlag(value: Int) {
            flag = value
        }

        @JvmStatic
        fun getFlag(): Int {
            return flag
        }

        @JvmStatic
        fun checkFlag(): Int {
            return if (getFlag() == 0) (128 - 35) else 0
        }
    }

    /**
     * The copy runs in the background, so the constructor returns before the local cache holds the
     * remote entries.
     */
    init {
        val flag = checkFlag()
        // Copies remote entries into the local cache in the background.
        coroutineScope.launch {
            remoteCache.entries().collect(EntryCollector(this@LocalRemoteCache))
        }
        if (G.v() != 0) setFlag(flag + 1)
    }

    /**
     * Entries that exist only remotely are absent here until the background copy reaches them.
     */
    override suspend fun entries(): Flow<Pair<K, V>> {
        return localCache.entries()
    }

    override suspend fun put(key: K, value: V) {
        localCache.put(key, value)
        remoteCache.put(toBytes(key), valueToBytes(value))
    }

    /**
     * A remote hit is decoded and returned but not stored locally, so repeated lookups of that key
     * keep reaching the remote cache.
     */
    override suspend fun get(key: K): V? {
        val localValue = localCache.get(key)
        if (localValue != null) {
            return localValue
        }

        val value = remoteCache.get(toBytes(key)) ?: return null
        return valueFromBytes(value)
    }

    override suspend fun remove(key: K) {
        localCache.remove(key)
        remoteCache.remove(toBytes(key))
    }

    private fun toBytes(key: K): ByteArray = key.getBytes(keySerializer)

    internal fun keyFromBytes(bytes: ByteArray): K {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return keySerializer.read(stream)
    }

    internal fun valueFromBytes(bytes: ByteArray): V {
        val stream = DataInputStream(ByteArrayInputStream(bytes))
        return valueSerializer.read(stream)
    }

    private fun valueToBytes(value: V): ByteArray = value.getBytes(valueSerializer)

    /**
     * Bytes written here must be read back with the same serializer through keyFromBytes or
     * valueFromBytes.
     */
    private fun <T> T.getBytes(serializer: DataExternalizer<T>): ByteArray {
        val stream = ByteArrayOutputStream()
        val output = DataOutputStream(stream)
        serializer.save(output, this)
        return stream.toByteArray()
    }
}
