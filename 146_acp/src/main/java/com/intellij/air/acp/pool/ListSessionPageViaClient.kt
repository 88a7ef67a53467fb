/*
 * Fetches one page of the session list from a V2 agent through its typed client; limit, archive
 * filter and worktree flag travel in the metadata.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.NegotiatedClient
import com.agentclientprotocol.model.v2.ListSessionsResponse
import com.intellij.air.acp.AcpSessionIndexArchiveFilter

private suspend fun AcpAgentClient.listSessionPageViaClient(
  negotiated: NegotiatedClient,
  wireCwd: String?,
  pageCursor: String?,
  limit: Int?,
  archived: AcpSessionIndexArchiveFilter,
  includeWorktrees: Boolean,
): ListSessionsResponse =
  (negotiated as NegotiatedClient.V2).client.listSessions(
    cwd = wireCwd,
    cursor = pageCursor,
    _meta = sessionIndexListMeta(limit, archived, includeWorktrees),
  )
