/*
 * Supplies recommended agents by returning the same fixed static list on every call.
 */
package com.intellij.air.acp.runtime.registry

internal class StaticAcpRecommendedAgentsProvider : AcpRecommendedAgentsProvider {
  override fun recommendedAgents(): List<AcpRecommendedAgent> = AcpRecommendedAgents.STATIC_RECOMMENDED_AGENTS
}
