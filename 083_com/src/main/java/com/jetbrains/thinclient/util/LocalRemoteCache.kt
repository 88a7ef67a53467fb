/*
 * Layers a typed local cache over a remote cache that holds serialized bytes, converting keys and
 * values with the given externalizers. Writes and removals go to both caches, local first; reads
 * try local and fall back to decoding remote bytes. At construction a coroutine in the supplied
 * scope copies remote entries into the local cache wherever a key is missing.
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
    // Fill the local cache with remote entries it does not have yet
    coroutineScope.launch {
      remoteCache.entries().collect { (key, value) ->
        val keyObj = keyFromBytes(key)
        val valueObj = valueFromBytes(value)
        // A value already held locally is kept, so remote data only fills gaps.
        if (localCache.get(keyObj) == null) localCache.put(keyObj, valueObj)
      }
    }
  }

  /**
   * Only local entries are listed; remote-only entries show up once the startup copy has reached
   * them.
   */
  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    localCache.get(key)?.let { return it }
    // A remote hit is decoded and returned but not stored locally, so the next miss reads the
    // remote cache again.
    val remote = remoteCache.get(toBytes(key)) ?: return null
    return valueFromBytes(remote)
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(data: K): ByteArray = getBytes(data, keySerializer)

  private fun keyFromBytes(data: ByteArray): K {
    val keyInputStream = DataInputStream(ByteArrayInputStream(data))
    return keySerializer.read(keyInputStream)
  }

  private fun valueFromBytes(data: ByteArray): V {
    val keyInputStream = DataInputStream(ByteArrayInputStream(data))
    return valueSerializer.read(keyInputStream)
  }

  private fun valueToBytes(data: V): ByteArray = getBytes(data, valueSerializer)

  /**
   * Each call uses a fresh in-memory stream, so the result holds exactly the bytes the serializer
   * wrote for this one value.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    val keyOutputStream = DataOutputStream(outputStream)
    serializer.save(keyOutputStream, data)
    return outputStream.toByteArray()
  }
}
