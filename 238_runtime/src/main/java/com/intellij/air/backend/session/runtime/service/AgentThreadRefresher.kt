/*
 * Lets a plain (path, agent id) function call make AgentThreadRefreshService refresh that agent's
 * thread for the path.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.components.service

internal object AgentThreadRefresher : (String, AgentId) -> Unit {
  override fun invoke(path: String, agentId: AgentId) {
    service<AgentThreadRefreshService>().refreshAgentForPath(path, agentId)
  }
}
