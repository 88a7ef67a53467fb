/*
 * Wires application-level request handlers onto an agent's RPC protocol, and does so only for
 * agents that own the application session.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.protocol.RpcMethodsOperations
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.ownsApplicationSession
import com.intellij.air.backend.session.runtime.service.AgentSessionAirLaunches
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

internal fun registerApplicationAgentRequests(
  agentId: AcpAgentId,
  protocol: RpcMethodsOperations,
  launches: suspend () -> AgentSessionAirLaunches = {
    ApplicationManager.getApplication().serviceAsync()
  },
) {
  // Both handler sets are registered together or not at all, and launches is passed on as a
  // function, so the service lookup runs only when invoked.
  if (!agentId.ownsApplicationSession) return
  AcpWorkspaceRequests().registerOn(protocol)
  AcpServiceSessionRequests(launches).registerOn(protocol)
}
