/*
 * Merges the agents contributed by the registered provider extensions into one list, ordered by
 * ascending priority and then by full id; ids() and contains() rebuild that list on every call.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.openapi.diagnostic.Logger
import java.util.LinkedHashMap

object AcpRecommendedAgents {
  val STATIC_RECOMMENDED_AGENTS = listOf(
    AcpRecommendedAgent(AcpKnownAgentIds.CODEX_ACP_ID, priority = 100),
    AcpRecommendedAgent(AcpAgentId.parse("acp.registry.claude-acp"), priority = 200),
    AcpRecommendedAgent(AcpAgentId.parse("acp.registry.junie"), priority = 300),
  )

  fun agents(): List<AcpRecommendedAgent> {
    // Insertion-ordered and keyed by id, so the first provider to contribute an id wins, even over
    // a later entry with a lower priority.
    val byId = LinkedHashMap<AcpAgentId, AcpRecommendedAgent>()
    AcpRecommendedAgentsProvider.EP_NAME.extensionList.forEach { provider ->
      val contributed = try {
        provider.recommendedAgents()
      }
      catch (e: Exception) {
        Logger.getInstance(AcpRecommendedAgents::class.java).warn("ACP recommended-agents provider failed: ${provider.javaClass.name}", e)
        // A throwing provider is logged and skipped, and the rest still contribute.
        return@forEach
      }
      contributed.forEach { agent ->
        byId.putIfAbsent(agent.id, agent)
      }
    }
    // For example, priorities 300, 100 and 100 give both 100s first, ordered by fullId.
    return byId.values.sortedWith(compareBy({ it.priority }, { it.id.fullId }))
  }

  fun ids(): List<AcpAgentId> {
    return agents().map { it.id }
  }

  fun contains(agentId: AcpAgentId): Boolean {
    return agents().any { it.id == agentId }
  }
}
