/*
 * Puts a typed local cache in front of a remote cache that stores keys and values as byte arrays
 * encoded by the two DataExternalizer instances. On construction, a coroutine starts copying
 * remote entries into the local cache, so the local cache fills over time. Writes and removals go
 * to both caches, local first. Reads try the local cache, then decode a remote hit.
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

internal class LocalRemoteCache<K, V> (private val localCache: ManagedCache<K, V>,
                                       private val remoteCache: ManagedCache<ByteArray, ByteArray>,
                                       private val keySerializer: DataExternalizer<K>,
                                       private val valueSerializer: DataExternalizer<V>,
                                       coroutineScope: CoroutineScope) : ManagedCache<K, V> {

  init {
    // Initialize the local cache with the remote cache
    coroutineScope.launch {
      remoteCache.entries().collect {
        val key = keyFromBytes(it.first)
        val value = valueFromBytes(it.second)
        // Keys already present locally are skipped, so a value put before the copy reaches that
        // key wins over the remote one.
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  /**
   * Remote-only entries that the init coroutine has not copied yet are missing from this flow.
   */
  override suspend fun entries(): Flow<Pair<K, V>> {
    // Return the entries from the local cache
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    // Get the value from the local cache
    val localValue = localCache.get(key)
    if (localValue != null) return localValue

    // Get the value from the remote cache
    val remoteValue = remoteCache.get(key.toBytes())
    // A remote hit is not stored locally, so later gets for that key go to the remote cache again
    // unless the init copy has added it.
    if (remoteValue != null) { // Deserialize the value from the remote cache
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
  /**
   * Must read the same byte layout that toBytes writes through keySerializer.
   */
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

  /**
   * Serves both keys and values, so each side's encoding is whatever its own externalizer's save
   * writes.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    val dataOutputStream = DataOutputStream(outputStream)
    serializer.save(dataOutputStream, data)
    return outputStream.toByteArray()
  }
}
