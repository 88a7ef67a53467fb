/*
 * Declares an RPC interface whose calls suspend: two return a Flow (hook endpoints and chat
 * events), one returns a tool list, one a nullable URL, and others send thread ownership or title
 * answers. Callers get an instance through the companion accessor.
 */
package com.intellij.air.shared.mcp

import com.intellij.air.shared.core.airRpcOrNull
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AirIdeMcpApi : RemoteApi<Unit> {
  suspend fun serverStreamUrl(): String?

  suspend fun hookEndpoint(): Flow<AirIdeMcpHookEndpoint>

  suspend fun chatGatewayTools(
    request: AirIdeMcpChatRequest,
    withSkillPermissions: Boolean,
  ): List<AirIdeMcpTool>

  suspend fun chatGateway(request: AirIdeMcpChatRequest): Flow<AirIdeMcpChatEvent>

  suspend fun updateCallOwner(threadId: String, owner: AirIdeMcpCallOwner?)

  suspend fun answerTitleRequest(requestId: String, renamed: Boolean)

  companion object {
    // Returns null, not a proxy, whenever airRpcOrNull yields nothing for this interface.
    suspend fun getInstanceOrNull(): AirIdeMcpApi? = airRpcOrNull<AirIdeMcpApi>()
  }
}
