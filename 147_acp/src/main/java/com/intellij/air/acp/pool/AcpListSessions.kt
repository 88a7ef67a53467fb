/*
 * Requests one page of the agent's session list, filtered by the filter's working directory and
 * extra directories, continuing from the given cursor.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.ListSessionsRequest
import com.agentclientprotocol.model.ListSessionsResponse
import com.agentclientprotocol.protocol.RpcMethodsOperations
import com.agentclientprotocol.protocol.sendRequest
import com.intellij.air.acp.AcpSessionListFilter

private class AcpListSessions(
  private val owner: AcpAgentClient,
  private val filter: AcpSessionListFilter,
) {
  suspend operator fun invoke(cursor: String?): ListSessionsResponse {
    // sendRequest is called on the protocol cast to RpcMethodsOperations; a protocol of any other
    // type throws ClassCastException.
    val protocol = owner.client.protocol as RpcMethodsOperations
    // An empty additionalDirectories list is sent as null.
    return protocol.sendRequest(
      method = AcpMethod.AgentMethods.SessionList,
      param = ListSessionsRequest(
        cwd = filter.cwd,
        additionalDirectories = filter.additionalDirectories.takeIf { it.isNotEmpty() },
        cursor = cursor,
      ),
    )
  }
}
