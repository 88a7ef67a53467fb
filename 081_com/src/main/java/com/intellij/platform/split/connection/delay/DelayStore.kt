/*
 * Keeps one delay that starts at zero and can be read or replaced through the accessor interface.
 */
package com.intellij.platform.split.connection.delay

import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration

class DelayStore: DelayAccessor {
  /**
   * The atomic reference lets each read see the latest value set by any thread.
   */
  private val delayRef = AtomicReference<Duration>(Duration.ZERO)
  override fun getDelay(): Duration {
    return delayRef.get()
  }

  override fun setDelay(value: Duration) {
    delayRef.set(value)
  }
}
