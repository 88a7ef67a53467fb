/*
 * Wraps a usage cost calculators instance as a function from a usage snapshot to a thread cost,
 * handing each call to its calculateCost method.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.air.shared.core.thread.AgentThreadCost

class CalculateCostReference(private val receiver: AgentThreadUsageCostCalculators) : (AgentThreadUsageSnapshot) -> AgentThreadCost {
    override fun invoke(p0: AgentThreadUsageSnapshot): AgentThreadCost = receiver.calculateCost(p0)
}
