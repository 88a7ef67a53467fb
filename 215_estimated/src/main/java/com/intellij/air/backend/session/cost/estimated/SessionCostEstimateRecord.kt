/*
 * Holds a session's latest seen version, its last cost, the version that cost was estimated for,
 * and the pricing revision in force.
 */
package com.intellij.air.backend.session.cost.estimated

import com.intellij.air.shared.core.thread.AgentThreadCost

import kotlin.jvm.JvmField

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionCostEstimateRecord(
  @JvmField val version: AgentSessionEstimateVersion,
  @JvmField val cost: AgentThreadCost?,
  @JvmField val estimatedVersion: AgentSessionEstimateVersion?,
  @JvmField val pricingRevision: Int?,
)
