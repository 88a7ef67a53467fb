/*
 * Adapts the client to the library's GlobalElicitationHandler interface by forwarding each
 * createElicitation request to the client's handleGlobalElicitation and returning its answer
 * unchanged.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.GlobalElicitationHandler
import com.agentclientprotocol.model.CreateElicitationRequest
import com.agentclientprotocol.model.CreateElicitationResponse

private class AcpGlobalElicitationHandler(
  private val client: AcpAgentClient,
) : GlobalElicitationHandler {
  override suspend fun createElicitation(request: CreateElicitationRequest): CreateElicitationResponse {
    return client.handleGlobalElicitation(request)
  }
}
