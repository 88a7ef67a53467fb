/*
 * Fetches one page of the session list from a V1 agent by sending the session-list request over
 * the raw protocol, with paging and filter options packed into the request metadata.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.NegotiatedClient
import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.ListSessionsRequest
import com.agentclientprotocol.model.ListSessionsResponse
import com.agentclientprotocol.protocol.sendRequest
import com.intellij.air.acp.AcpSessionIndexArchiveFilter

private suspend fun AcpAgentClient.listSessionPageViaProtocol(
  client: NegotiatedClient,
  wireCwd: String?,
  pageCursor: String?,
  limit: Int?,
  archived: AcpSessionIndexArchiveFilter,
  includeWorktrees: Boolean,
): ListSessionsResponse {
  // Callers must pass a V1 client; any other variant fails this cast.
  val protocol = (client as NegotiatedClient.V1).client.protocol
  return protocol.sendRequest(
    AcpMethod.AgentMethods.V1.SessionList,
    ListSessionsRequest(
      cwd = wireCwd,
      cursor = pageCursor,
      _meta = sessionIndexListMeta(limit, archived, includeWorktrees),
    ),
  )
}
