/*
 * Layers a typed local cache over a byte-keyed remote cache, converting keys and values with the
 * given externalizers. Puts and removals go to both caches, local first. Reads try local, then
 * fall back to remote. At construction a coroutine on the given scope copies remote entries
 * missing locally, running alongside any later calls. Listing entries shows only the local side.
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

class LocalRemoteCache<K, V> (
  private val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope
) : ManagedCache<K, V> {
init {
  // Copy remote entries that are missing locally into the local cache
  coroutineScope.launch {
    // Both key and value are decoded before the presence check, and an existing local entry is
    // never overwritten.
    remoteCache.entries().collect { (key, value) ->
      val deSerializedKey = keyFromBytes(key)
      val deserializedValue = valueFromBytes(value)
        val maybeLocalValue = localCache.get(deSerializedKey)
      if (maybeLocalValue == null) {
        localCache.put(deSerializedKey, deserializedValue)
      }
    }
  }
}

  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    // The local put finishes first, so the local entry remains if serializing the value throws.
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val maybeLocal = localCache.get(key)
    if (maybeLocal != null) return maybeLocal
    val maybeRemote = remoteCache.get(key.toBytes())
    // A remote hit is decoded but not stored locally. The result is null when neither cache has
    // the key.
    return maybeRemote?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

  private fun keyFromBytes(key: ByteArray): K {
    val stream = DataInputStream(ByteArrayInputStream(key))
    return keySerializer.read(stream)
  }

  private fun valueFromBytes(value: ByteArray): V {
    val stream = DataInputStream(ByteArrayInputStream(value))
    return valueSerializer.read(stream)
  }

  private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

  private fun <T> getBytes(value: T, serializer: DataExternalizer<T>): ByteArray {
    val baos = ByteArrayOutputStream()
    val dos = DataOutputStream(baos)
    // DataOutputStream writes straight through to the byte stream, so toByteArray sees every byte
    // without a flush.
    serializer.save(dos, value)
    return baos.toByteArray()
  }
}
