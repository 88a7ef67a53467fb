package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServer
import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServerProvider
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import kotlinx.coroutines.CoroutineScope

/**
 * Composes the launch servers of `acquire`'s owner: the session endpoint first, only when [issued] exposes it, then the request's launch-time servers opened in [scope].
 *
 * @param scope the scope the launch-time servers are opened in.
 * @param request the runtime request being realized.
 * @param issued the delivery whose exposure flag decides whether the session endpoint is included.
 * @return the session endpoint's wrapper, or none when it is not exposed, followed by the launch-time servers.
 */
internal suspend fun acquireOwner(
  scope: CoroutineScope,
  sessionServer: AirSessionMcpServerEndpoint,
  request: AirSessionMcpRuntimeRequest,
  launchServers: List<AirSessionMcpLaunchServerProvider>,
  issued: IssuedSessionMcpDelivery,
): List<AirSessionMcpLaunchServer> {
  // When the delivery does not expose the session endpoint, takeIf yields null and listOfNotNull
  // drops it, so the list never carries a placeholder.
  val sessionLaunchServer = sessionServer.takeIf { issued.exposesSessionServer }?.let(::AirSessionMcpLaunchServer)
  // The session endpoint stays ahead of the launch-time servers, which are opened in scope whether
  // or not the endpoint is exposed.
  return listOfNotNull(sessionLaunchServer) + openLaunchServers(scope, request, launchServers)
}
