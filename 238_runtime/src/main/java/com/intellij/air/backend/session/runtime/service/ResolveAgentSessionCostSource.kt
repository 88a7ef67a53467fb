/*
 * Exposes the top-level cost source resolver as a function object, so it can be passed wherever an
 * agent id and a launch target must be mapped to a cost source.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionCostSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId

private object ResolveAgentSessionCostSource : (AgentId, AgentLaunchTargetId) -> AgentSessionCostSource {
  override fun invoke(agentId: AgentId, launchTargetId: AgentLaunchTargetId): AgentSessionCostSource {
    return resolveAgentSessionCostSource(agentId, launchTargetId)
  }
}
