/*
 * Wraps an AcpClientLease as an AutoCloseable handle that exposes the lease's client and closed
 * state, forwards blocking or suspending close to the lease, and then fires onClose.
 */
package com.intellij.air.acp.pool

import com.intellij.air.backend.session.log.models.SessionId
import java.util.concurrent.atomic.AtomicBoolean

class AcpClientOperationLease internal constructor(
  private val lease: AcpClientLease,
  private val onClose: () -> Unit = {}
) : AutoCloseable {
  private val closed = AtomicBoolean(false)

  val client: AcpAgentClient
    get() = lease.client

  val isClosed: Boolean
    get() = lease.isClosed

  override fun close() {
    try {
      lease.close()
    }
    finally {
      // The compareAndSet runs onClose at most once across both close paths, and finally runs it
      // even when the lease's close throws.
      if (closed.compareAndSet(false, true)) {
        onClose()
      }
    }
  }

  suspend fun closeAndAwait() {
    try {
      lease.closeAndAwait()
    }
    finally {
      if (closed.compareAndSet(false, true)) {
        onClose()
      }
    }
  }

  override fun toString(): String = "AcpClientOperationLease(threadId=${lease.threadId}, closed=$isClosed)"
}
