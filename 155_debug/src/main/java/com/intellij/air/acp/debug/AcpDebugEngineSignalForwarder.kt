package com.intellij.air.acp.debug

import com.intellij.air.acp.shared.AcpDebugEngineSignal
import com.intellij.air.backend.session.log.SessionLogEvents
import com.intellij.air.backend.session.log.models.SessionEvent

/**
 * Forwards the engine's per-session log-projection updates as an [AcpDebugEngineSignal].
 * Raw session events are not forwarded.
 */
internal class AcpDebugEngineSignalForwarder(private val publish: (AcpDebugEngineSignal) -> Unit) : SessionLogEvents {
  override fun eventAppended_WU3tRbM(pathKey: String, event: SessionEvent) {
    // Raw events are ignored; only projection updates are published.
  }

  /**
   * Publishes one signal per projection update, carrying only the thread id. Updates are neither
   * batched nor deduplicated.
   */
  override fun projectionUpdated_psYovjc(threadId: String) {
    publish(AcpDebugEngineSignal(threadId))
  }
}
