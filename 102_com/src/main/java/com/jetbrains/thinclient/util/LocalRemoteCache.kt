/*
 * Combines a local typed cache with a remote byte-keyed cache behind a single cache interface.
 * Reads try the local cache first, then the remote one. Writes and removals go to both. Keys and
 * values are converted to and from byte arrays with the supplied externalizers. At construction, a
 * coroutine in the given scope copies remote entries into the local cache.
 */
package com.jetbrains.thinclient.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Implements a multi-level hierarchical cache:
 * - The first layer is a local cache.
 * - The second layer is a remote cache.
 * When the remote cache has a value that the local cache lacks, it is propagated to the local cache and the local value is used next time.
 */
class LocalRemoteCache<K, V : Any>(
  private val localCache: com.intellij.util.io.cache.ManagedCache<K, V>,
  private val remoteCache: com.intellij.util.io.cache.ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: com.intellij.util.io.DataExternalizer<K>,
  private val valueSerializer: com.intellij.util.io.DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : com.intellij.util.io.cache.ManagedCache<K, V> {

  init {
    fun Pair<ByteArray, ByteArray>.toComparable(): Pair<K, V> {
      val (keyBytes, valueBytes) = this
      val key = keyFromBytes(keyBytes)
      val value = valueFromBytes(valueBytes)
      return key to value
    }

    // Runs in the background alongside other calls, so the local cache fills in gradually and
    // `entries()` may not yet show remote entries.
    coroutineScope.launch {
      remoteCache.entries().collect { it ->
        val (nextKey, nextValue) = it.toComparable()

        // A key already present locally is never overwritten, so local values take precedence over
        // remote ones.
        if (localCache.get(nextKey) == null) {
          localCache.put(nextKey, nextValue)
        }
      }
    }
  }

  /**
   * Lists only local entries. Remote-only entries appear once the background copy has stored them.
   */
  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  /**
   * On a local miss, the remote bytes are decoded with `valueSerializer` and returned. A miss in
   * both caches gives null.
   */
  override suspend fun get(key: K): V? {
    localCache.get(key)?.let {
      return it
    }

    remoteCache.get(toBytes(key))?.let { rawValue ->
      return valueFromBytes(rawValue)
    }

    return null
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  /**
   * `put`, `get` and `remove` all encode keys through this one path, so the remote cache always
   * sees the same byte form for a key.
   */
  private fun toBytes(key: K): ByteArray {
    return getBytes(key, keySerializer)
  }

  internal fun keyFromBytes(bytes: ByteArray): K {
    val dataInputStream: DataInputStream = DataInputStream(ByteArrayInputStream(bytes))
    return keySerializer.read(dataInputStream)
  }

  internal fun valueFromBytes(bytes: ByteArray): V {
    val dataInputStream: DataInputStream = DataInputStream(ByteArrayInputStream(bytes))
    return valueSerializer.read(dataInputStream)
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(value, valueSerializer)
  }

  private fun <Data> getBytes(
    data: Data,
    serializer: com.intellij.util.io.DataExternalizer<Data>,
  ): ByteArray {
    val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
    val dataOutputStream: DataOutputStream = DataOutputStream(byteArrayOutputStream)
    serializer.save(dataOutputStream, data)
    return byteArrayOutputStream.toByteArray()
  }
}
