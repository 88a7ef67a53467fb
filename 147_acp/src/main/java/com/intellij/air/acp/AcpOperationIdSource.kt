/*
 * Hands out OperationId values from a thread-safe counter, starting at 1.
 */
package com.intellij.air.acp

import java.util.concurrent.atomic.AtomicLong

class AcpOperationIdSource {
  private val counter = AtomicLong()
  fun next(): OperationId = OperationId(counter.incrementAndGet())
}
