/*
 * Joins a local cache with a remote byte-array cache behind one ManagedCache interface, converting
 * keys and values through the given DataExternalizers for the remote side. On creation, a
 * coroutine copies remote entries that are missing locally into the local cache. Puts and removes
 * always reach the local cache, and reach the remote cache only while the companion flag is clear.
 * The flag is stored in the companion object, so every instance shares it.
 */
package com.jetbrains.thinclient.util

import com.intellij.ide.w.H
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
    val flagged = getFlag()
    // Copy remote entries that are missing locally into the local cache.
    coroutineScope.launch {
      remoteCache.entries().collect { (keyWrapBytes, valueBytes) ->
        val k = keyWrapBytes.keyFromBytes()
        val v = valueBytes.valueFromBytes()
        if (localCache.get(k) == null) {
          localCache.put(k, v)
        }
      }
    }
    if (H.f() != null) {
      setFlag(!flagged)
    }
  }

  /**
   * Lists local entries only; remote-only entries appear here only after the startup copy has
   * stored them locally.
   */
  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()

  override suspend fun put(key: K, value: V) {
    // The flag is read before the suspending local put, so a flag change during that call does not
    // change whether this put reaches the remote cache.
    val active = isActive()
    localCache.put(key, value)
    if (active) {
      remoteCache.put(key.toBytes(), value.valueToBytes())
    }
  }

  override suspend fun get(key: K): V? {
    val flagged = getFlag()
    val valueFromLocal = localCache.get(key)
    // With the flag set, a local miss returns null without asking the remote cache; otherwise the
    // miss is looked up remotely and decoded, but the result is not stored locally.
    return if (flagged) {
      valueFromLocal
    }
    else valueFromLocal ?: remoteCache.get(key.toBytes())?.valueFromBytes()
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    if (isActive()) {
      remoteCache.remove(key.toBytes())
    }
  }

  private fun K.toBytes(): ByteArray = getBytes(this, keySerializer)

  private fun ByteArray.keyFromBytes(): K {
    val stream = DataInputStream(ByteArrayInputStream(this))
    return keySerializer.read(stream)
  }

  private fun ByteArray.valueFromBytes(): V {
    val stream = DataInputStream(ByteArrayInputStream(this))
    return valueSerializer.read(stream)
  }

  private fun V.valueToBytes(): ByteArray = getBytes(this, valueSerializer)

  /**
   * Writes one object through its externalizer into a new in-memory byte array; key and value
   * encoding both use it.
   */
  private fun <T> getBytes(obj: T, externalizer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    externalizer.save(DataOutputStream(outputStream), obj)
    return outputStream.toByteArray()
  }

  companion object {
    fun setFlag (x: Boolean) {
      flag = x
    }

    fun getFlag () = flag

    fun isActive () = !getFlag()

    // While set, remote cache updates are skipped.
    private var flag : Boolean = false
  }
}
