package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptRequest

/**
 * Sends a steering prompt to the busy turn of a thread and returns the steering result.
 */
internal fun interface AcpSteeringSender {
  /**
   * May start a new turn instead of steering, as the result reports.
   */
  suspend fun steer(threadId: String, request: SessionPromptRequest): AcpSteeringResult
}
