/*
 * Turns the calculateCost method of a held AgentThreadUsageCostCalculators into a function object
 * that takes a usage snapshot and returns a cost.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.air.shared.core.thread.AgentThreadCost

internal class CalculateCostFunction2 : (AgentThreadUsageSnapshot) -> AgentThreadCost {
  private val receiver: AgentThreadUsageCostCalculators

  constructor(receiver: AgentThreadUsageCostCalculators) {
    this.receiver = receiver
  }

  /**
   * This class keeps no state of its own, so repeated calls return whatever the calculators
   * return.
   */
  override fun invoke(p1: AgentThreadUsageSnapshot): AgentThreadCost {
    return receiver.calculateCost(p1)
  }
}
