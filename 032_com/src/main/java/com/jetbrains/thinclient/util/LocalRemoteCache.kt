/*
 * Layers a typed local cache over a byte-keyed remote cache, converting keys and values with the
 * given DataExternalizers. At construction a coroutine copies remote entries into the local cache.
 * Writes and removals go to both caches, local first. Reads prefer the local copy and fall back to
 * decoding the remote bytes.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache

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
    // Copy remote entries into the local cache, keeping any value already present locally
    coroutineScope.launch {
      remoteCache.entries().collect { (key, value) ->
        val kToPut = keyFromBytes(key)
        val vToPut = valueFromBytes(value)
        // A local value always wins, so a put made before the copy reaches that key is not
        // overwritten.
        if (localCache.get(kToPut) == null) {
          localCache.put(kToPut, vToPut)
        }
      }
    }
  }

  /**
   * Remote entries the startup copy has not reached yet are not listed.
   */
  override suspend fun entries(): Flow<Pair<K, V>> {
    return localCache.entries()
  }

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    // If this remote put throws, the local cache already holds the new value.
    remoteCache.put(toBytes(key), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    val localValue = localCache.get(key)
    if (localValue != null) {
      return localValue
    }
    // A remote hit is decoded but not stored locally, so each later read of that key goes to
    // remote again.
    return remoteCache.get(toBytes(key))?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(toBytes(key))
  }

  private fun toBytes(key: K): ByteArray = getBytes(key, keySerializer)

  internal fun keyFromBytes(bytes: ByteArray): K = keySerializer.read(DataInputStream(bytes.inputStream()))

  internal fun valueFromBytes(bytes: ByteArray): V = valueSerializer.read(DataInputStream(bytes.inputStream()))

  private fun valueToBytes(value: V): ByteArray = getBytes(value, valueSerializer)

  /**
   * Each call writes through a fresh in-memory stream, so the array holds only what save wrote for
   * this one value.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val stream = ByteArrayOutputStream()
    serializer.save(DataOutputStream(stream), data)
    return stream.toByteArray()
  }
}
