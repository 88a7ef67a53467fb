package com.intellij.air.backend.session.runtime.frame

import com.intellij.openapi.components.Service
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-lifetime, once-only decision latch.
 */
@Service(Service.Level.APP)
internal class AgentSessionsWindowReopenOnStart {
  /**
   * Nothing resets this flag, so after the first claim every later claimDecision returns false.
   */
  private val decided = AtomicBoolean(false)

  /** Whether the caller owns the one decision for this process. */
  fun claimDecision(): Boolean = decided.compareAndSet(false, true)
}
