package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadViewActivationRequest

/**
 * Delivery boundary for Agent Session View activation requests.
 */
internal interface AgentThreadViewActivationPublisher {
  /**
   * Receives only requests that carry a project id, as built by requestAgentThreadViewActivation.
   */
  fun publish(request: AgentThreadViewActivationRequest)
}
