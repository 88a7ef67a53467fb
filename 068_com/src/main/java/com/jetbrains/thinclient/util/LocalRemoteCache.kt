package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A cache backed by a local and a remote cache.
 *
 * Writes and removals go to both caches. Reads use the local cache first and
 *  fall back to the remote one. Entries of the remote cache are copied into the
 *  local cache in the background when the local cache has no value for their key.
 *
 * The methods are not atomic - the local and the remote cache are accessed
 *  as separate operations.
 */
class LocalRemoteCache<K : Any, V : Any>(private val localCache: ManagedCache<K, V>,
                                         private val remoteCache: ManagedCache<ByteArray, ByteArray>,
                                         private val keySerializer: DataExternalizer<K>,
                                         private val valueSerializer: DataExternalizer<V>,
                                         coroutineScope: CoroutineScope) : ManagedCache<K, V> {
  /** Start a coroutine to listen to remote cache changes and update the local cache. */
  init {
    coroutineScope.launch {
      remoteCache.entries().collect { (rKey, rValue) ->
        val key: K = keyFromBytes(rKey)
        val value: V = valueFromBytes(rValue)

        if (localCache.get(key) == null) {
          localCache.put(key, value)
        }
      }
    }
  }

  override suspend fun entries() = localCache.entries()

  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    remoteCache.put(key.toBytes(), value.toBytes())
  }

  override suspend fun get(key: K): V? = localCache.get(key) ?: remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes() = getBytes(this, keySerializer)

  private fun keyFromBytes(bytes: ByteArray): K {
    val dataInput = DataInputStream(ByteArrayInputStream(bytes))
    return keySerializer.read(dataInput)
  }

  private fun valueFromBytes(bytes: ByteArray): V {
    val dataInput = DataInputStream(ByteArrayInputStream(bytes))
    return valueSerializer.read(dataInput)
  }

  private fun V.toBytes() = getBytes(this, valueSerializer)

  private fun <T : Any> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val output = DataOutputStream(byteArrayOutputStream)
    serializer.save(output, data)
    return byteArrayOutputStream.toByteArray()
  }
}
