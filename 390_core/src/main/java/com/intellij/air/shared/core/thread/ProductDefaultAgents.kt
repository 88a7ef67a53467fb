/*
 * Holds an ordered list of product default agent ids, used for membership checks and for picking a
 * preferred item from a list.
 */
package com.intellij.air.shared.core.thread

import org.jetbrains.annotations.ApiStatus

private val PRODUCT_DEFAULT_AGENT_IDS = listOf(
  AgentId.from("junie"),
  AgentId.from("codex"),
)

@ApiStatus.Internal
fun isProductDefaultAgent(agentId: AgentId): Boolean {
  return agentId in PRODUCT_DEFAULT_AGENT_IDS
}

// Returns the first accepted item, preferring product default agents in their declared order.
@ApiStatus.Internal
fun <T> firstProductDefaultAgentItem(
  items: List<T>,
  agentIdOf: (T) -> AgentId,
  accepts: (T) -> Boolean = { true },
): T? {
  // A junie item wins over an earlier codex item; the result is null when nothing matches or items
  // is empty.
  return PRODUCT_DEFAULT_AGENT_IDS.firstNotNullOfOrNull { productDefaultAgentId ->
    items.firstOrNull { item ->
      agentIdOf(item) == productDefaultAgentId && accepts(item)
    }
  }
}
