package com.intellij.air.acp.pool

/**
 * Receives lifecycle callbacks for a pooled agent session bound to a thread.
 */
interface AcpPoolSessionListener {
  /** The thread this listener is bound to. */
  val threadId: String

  /** Called when the session disconnects. */
  fun onDisconnected(reason: String)

  /** Called when authentication has completed. */
  fun onAuthCompleted()
}
