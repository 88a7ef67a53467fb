/*
 * Keeps a registry of per-session MCP servers keyed by access token and routes incoming HTTP
 * requests to them. A session calls open, which checks the token, attaches to the access service,
 * registers a server, publishes its endpoint and then suspends until the session scope is
 * cancelled. Teardown unregisters and closes the server, then closes the attachment. Requests
 * arrive through respond or handle, which authenticate the bearer token and look up the server by
 * the token the access service returns.
 */
package com.intellij.air.backend.session.mcp.server

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.awaitMcpSessionReady
import com.intellij.air.backend.session.mcp.api.AirMcpBundle
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.backend.session.mcp.api.AirSessionMcpTool
import com.intellij.air.backend.session.mcp.api.airMcpFail
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.serviceContainer.NonInjectable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

/**
 * Serves every private Air MCP server from one endpoint, dispatching each request
 * to the server registered for its bearer token.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AirSessionMcpEndpoints @NonInjectable constructor(
  private val coroutineScope: CoroutineScope,
  private val accessServiceProvider: suspend () -> AgentLaunchAccessService,
) {
  /**
   * The access service is resolved on every call through the application service container.
   */
  constructor(coroutineScope: CoroutineScope) : this(coroutineScope, {
    ApplicationManager.getApplication().serviceAsync<AgentLaunchAccessService>()
  })

  private val servers = ConcurrentHashMap<String, AirSessionMcpServer>()

  suspend fun open(
    sessionScope: CoroutineScope,
    accessToken: String,
    tools: List<AirSessionMcpTool>,
    url: String,
  ): AirSessionMcpServerEndpoint {
    val accessService = accessServiceProvider()
    // An unknown token fails open with IllegalArgumentException before any server is created.
    require(accessService.authenticate(accessToken) != null) { AirMcpBundle.message("caller.invalid.token") }
    return sessionScope.awaitMcpSessionReady(AirMcpBundle.message("server.stopped")) { publish ->
      val attachment = accessService.attach(accessToken) { sessionScope.cancel() }
                       ?: airMcpFail(AirMcpBundle.message("caller.invalid.token"))
      try {
        supervisorScope {
          val server = AirSessionMcpServer(accessService, accessToken, tools, this)
          servers.put(accessToken, server)?.let { LOG.warn("A private Air MCP server replaced another one of the same token") }
          try {
            publish(AirSessionMcpServerEndpoint(
              "air-session",
              url,
              mapOf("Authorization" to "Bearer $accessToken"),
            ))
            // The server stays registered for as long as the session lives.
            awaitCancellation()
          }
          finally {
            // The two-argument remove leaves a server that replaced this one registered.
            servers.remove(accessToken, server)
            // The server is still closed even though this coroutine is being cancelled.
            withContext(NonCancellable) {
              server.close()
            }
          }
        }
      }
      finally {
        attachment.close()
      }
    }
  }

  suspend fun handle(bearerToken: String?, request: AirSessionMcpHttpRequest): AirSessionMcpHttpResponse {
    val accessService = accessServiceProvider()
    // A failed authentication gives 401; a valid token with no registered server gives 404.
    val access = accessService.authenticate(bearerToken) ?: return AirSessionMcpHttpResponse.Complete(401)
    val server = servers.get(access.token) ?: return AirSessionMcpHttpResponse.Complete(404)
    return server.handle(request)
  }

  internal fun respond(
    bearerToken: String?,
    request: AirSessionMcpHttpRequest,
    respond: suspend (AirSessionMcpHttpResponse) -> Unit,
  ) {
    // The caller returns at once, and the response reaches it through the callback.
    coroutineScope.launch {
      respond(handle(bearerToken, request))
    }
  }
}
