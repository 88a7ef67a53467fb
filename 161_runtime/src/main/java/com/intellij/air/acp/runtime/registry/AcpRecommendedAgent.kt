/*
 * Pairs an agent id with a sort priority; when priority is omitted, the agent sorts after all
 * others.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId

data class AcpRecommendedAgent(
  val id: AcpAgentId,
  val priority: Int = Int.MAX_VALUE,
)
