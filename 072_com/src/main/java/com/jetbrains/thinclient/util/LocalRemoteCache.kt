/*
 * Two-tier cache behind the ManagedCache interface: a typed local cache is mirrored into a
 * byte-array remote cache, with keys and values encoded through the given DataExternalizers.
 * Writes and removals hit local first, then remote. Reads try local, then decode from remote
 * without storing the hit locally. At construction a coroutine copies remote entries whose keys
 * are absent locally, so existing local values win.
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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/*
  Cache that keeps entries in a local cache and mirrors them to a remote cache of serialized bytes.
*/
@Suppress("UnstableApiUsage")
class LocalRemoteCache<K, V>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope
) : ManagedCache<K, V> {

  /**
   * The copy runs asynchronously, so reads right after construction may still fall back to the
   * remote cache.
   */
  init {
    // Copy remote entries that are missing locally into the local cache
    coroutineScope.launch {
      remoteCache.entries().collect(EntryCollector())
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Only local entries are listed, so remote-only entries show up only after the startup copy
    // reaches them.
    return localCache.entries()
  }

  private inner class EntryCollector : FlowCollector<Pair<ByteArray, ByteArray>> {
    override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
      val key = keyFromBytes(value.first)
      val value1 = valueFromBytes(value.second)
      // Entries already present locally are left untouched.
      if (localCache.get(key) == null) {
        localCache.put(key, value1)
      }
    }
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val value = localCache.get(key)
    if (value != null) {
      return value
    }
    // A remote hit is returned decoded but not cached locally.
    val get = remoteCache.get(toBytes(key)) ?: return null
    return valueFromBytes(get)
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K): ByteArray {
    return getBytes(key, keySerializer)
  }

  private fun keyFromBytes(bytes: ByteArray): K {
    val inputStream = ByteArrayInputStream(bytes)
    val dataInputStream = DataInputStream(inputStream)
    return keySerializer.read(dataInputStream)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val inputStream = ByteArrayInputStream(bytes)
    val dataInputStream = DataInputStream(inputStream)
    return valueSerializer.read(dataInputStream)
  }

  private fun valueToBytes(value: V): ByteArray {
    return getBytes(value, valueSerializer)
  }

  /**
   * DataOutputStream writes straight through to the byte stream, so toByteArray sees everything
   * save wrote.
   */
  private fun <T> getBytes(
    value: T,
    serializer: DataExternalizer<T>
  ): ByteArray {
    val outputStream = ByteArrayOutputStream()
    val dataOutputStream = DataOutputStream(outputStream)
    serializer.save(dataOutputStream, value)
    return outputStream.toByteArray()
  }
}
