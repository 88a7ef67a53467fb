/*
 * Layers a typed local cache over a remote cache that stores keys and values as byte arrays.
 * Writes and removals go to both caches, while reads try the local cache first and fall back to
 * the remote one. On construction, a coroutine copies the remote entries into the local cache,
 * skipping keys that are already present locally. The key and value serializers convert typed
 * objects to and from bytes in both directions.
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
  internal val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  init {
    // Copy remote entries into the local cache without overwriting existing local ones
    coroutineScope.launch {
      // Runs in the given scope alongside other calls; until it finishes, get still reaches
      // remote-only keys through its remote fallback.
      remoteCache.entries().collect {
        val stringEntry = keyFromBytes(it.first)
        val cacheValue = valueFromBytes(it.second)
        val hasElement = localCache.get(stringEntry)
        if (hasElement == null) {
          localCache.put(stringEntry, cacheValue)
        }
      }
    }
  }

  /**
   * Lists only local entries, so remote-only keys appear here once the startup copy has added
   * them.
   */
  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val localElement = localCache.get(key)
    if (localElement != null) {
      return localElement
    }

    // A remote hit is decoded and returned but not stored into localCache.
    val remoteElement = remoteCache.get(key.toBytes())
    return when (remoteElement) {
      null -> null
      else -> valueFromBytes(remoteElement)
    }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K {
    val input = DataInputStream(ByteArrayInputStream(bytes))
    return keySerializer.read(input)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val input = DataInputStream(ByteArrayInputStream(bytes))
    return valueSerializer.read(input)
  }

  private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(outputStream), data)
    return outputStream.toByteArray()
  }
}
