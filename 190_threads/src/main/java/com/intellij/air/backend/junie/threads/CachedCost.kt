/*
 * Wraps a nullable AgentThreadCost in a data class with value-based equality.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.shared.core.thread.AgentThreadCost

private data class CachedCost(
  @JvmField val cost: AgentThreadCost?,
)
