/*
 * Adapts an Agents registry into a plain function from AgentId to AgentDescriptor, returning
 * whatever agents.find yields, null included.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.shared.core.thread.AgentId

private class AgentDescriptorFinder(
  private val agents: Agents,
) : (AgentId) -> AgentDescriptor? {
  override fun invoke(agentId: AgentId): AgentDescriptor? =
    agents.find(agentId)
}
