package com.intellij.air.backend.session.runtime.state

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A committed surface close and the runtime stops it owns. [abandon] confirms each stop once.
 */
private class ThreadSurfaceRemoval(@JvmField val runtimeStops: List<PendingRuntimeStop>) {
  private val abandoned = AtomicBoolean(false)

  fun abandon() {
    // compareAndSet lets only the first call, even under races, complete the stops; later calls
    // return at once.
    if (!abandoned.compareAndSet(false, true)) return
    runtimeStops.forEach { it.confirmed.complete(Unit) }
  }

  fun isAbandoned(): Boolean = abandoned.get()
}
