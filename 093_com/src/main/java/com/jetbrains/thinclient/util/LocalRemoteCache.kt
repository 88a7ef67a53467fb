/*
 * Layers a typed local cache over a byte-keyed remote cache, converting keys and values with the
 * given externalizers. On construction it launches a coroutine in the supplied scope that copies
 * remote entries into the local cache. Writes and removals go to both caches, local first. Reads
 * try local, then fall back to remote. Listing entries only reflects the local cache.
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

  /**
   * The copy runs in the background, so a key may be missing locally for a while; get still
   * reaches it through the remote fallback.
   */
  init {
    coroutineScope.launch {
      remoteCache.entries().collect {
        val key = keyFromBytes(it.first)
        val value = valueFromBytes(it.second)
        // Only fill in entries that are not already present locally
        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // Remote entries not yet copied by the background job are not listed.
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    // A remote hit is decoded and returned but not written into the local cache.
    return localCache.get(key) ?: remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  /**
   * Remote lookups and removals match on these bytes, so a key must encode to the same bytes on
   * every call.
   */
  private fun K.toBytes(): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val output = DataOutputStream(byteArrayOutputStream)
    keySerializer.save(output, this)
    return byteArrayOutputStream.toByteArray()
  }

  private fun keyFromBytes(bytes: ByteArray): K {
    val byteArrayInputStream = ByteArrayInputStream(bytes)
    val input = DataInputStream(byteArrayInputStream)
    return keySerializer.read(input)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val byteArrayInputStream = ByteArrayInputStream(bytes)
    val input = DataInputStream(byteArrayInputStream)
    return valueSerializer.read(input)
  }

  private fun valueToBytes(value: V): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val output = DataOutputStream(byteArrayOutputStream)
    valueSerializer.save(output, value)
    return byteArrayOutputStream.toByteArray()
  }
}
