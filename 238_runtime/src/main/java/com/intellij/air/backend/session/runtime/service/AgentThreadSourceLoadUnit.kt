/*
 * Pairs an agent id with its inventory sources and its materialized replica sources as two
 * separate lists; private, so only this file can construct it.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionInventorySource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.shared.core.thread.AgentId

private data class AgentThreadSourceLoadUnit(
  val agentId: AgentId,
  @JvmField val inventorySources: List<AgentSessionInventorySource>,
  @JvmField val materializedReplicaSources: List<AgentSessionSource>,
)
