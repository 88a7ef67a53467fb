/*
 * Wraps an AgentThreadUsageCostCalculators as a plain function value that maps a usage snapshot to
 * its thread cost.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.air.shared.core.thread.AgentThreadCost

internal class CalculateCostFunction1 : (AgentThreadUsageSnapshot) -> AgentThreadCost {
  private val receiver: AgentThreadUsageCostCalculators

  constructor(receiver: AgentThreadUsageCostCalculators) {
    this.receiver = receiver
  }

  override fun invoke(p1: AgentThreadUsageSnapshot): AgentThreadCost {
    // Each call goes straight to calculateCost on the held calculators, and nothing is cached
    // between calls.
    return receiver.calculateCost(p1)
  }
}
