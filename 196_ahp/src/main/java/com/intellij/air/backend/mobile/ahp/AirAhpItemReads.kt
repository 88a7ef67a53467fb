package com.intellij.air.backend.mobile.ahp

import java.util.concurrent.ConcurrentHashMap

/**
 * Fault isolation for batch reads: one failing row must not erase its siblings.
 *
 * Generic over the failure key rather than a ref.
 */
internal class AirAhpItemReads<K : Any> {
  /**
   * A concurrent set, because the batch reads may share one instance across threads.
   */
  private val failing = ConcurrentHashMap.newKeySet<K>()

  /**
   * Read one item, containing a fault: only the FIRST failure of a key is logged, and a later
   * success RETIRES the key, so a new failure of the same row warns again.
   */
  fun <T> read(key: K, subject: String, read: () -> T): AirAhpItemRead<T> {
    val value = try {
      read()
    } catch (failure: Throwable) {
      // `add` is false once the key is already failing, so repeated failures log only once.
      if (failing.add(key)) LOG.warn("AHP could not read $subject: ${failure.stackTraceToString()}")
      return AirAhpItemRead.Failed
    }
    // This retires the key, so the next failure of this row warns again.
    failing.remove(key)
    return AirAhpItemRead.Read(value)
  }
}
