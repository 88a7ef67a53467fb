/*
 * Presents a typed local cache and a byte-keyed remote cache as one ManagedCache, with the local
 * cache serving first. Writes and removals go to both caches, and keys and values are turned into
 * bytes for the remote side with the given DataExternalizers. Reads try the local cache first and
 * fall back to the remote one, but a remote hit is not copied into the local cache. At
 * construction, a coroutine in the supplied scope copies into the local cache any remote entries
 * it lacks.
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

internal class LocalRemoteCache<K, V>(
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
) : ManagedCache<K, V> {

  init {
    // Copy remote entries that are not yet present in the local cache
    coroutineScope.launch {
      remoteCache.entries().collect { (keyBytes, valueBytes) ->
        val key = keyFromBytes(keyBytes)
        val value = valueFromBytes(valueBytes)

        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  /**
   * Only local entries are listed, so an entry held only remotely shows up here once the startup
   * copy has reached it.
   */
  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun get(key: K): V? = localCache.get(key) ?: remoteCache.get(toBytes(key))?.let { valueFromBytes(it) }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K) = getBytes(key, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K = keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

  private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

  private fun valueFromBytes(bytes: ByteArray): V = valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))

  /**
   * DataOutputStream writes straight into the byte stream without buffering, so toByteArray
   * returns everything the serializer wrote.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray =
    ByteArrayOutputStream().also { serializer.save(DataOutputStream(it), data) }.toByteArray()
}
