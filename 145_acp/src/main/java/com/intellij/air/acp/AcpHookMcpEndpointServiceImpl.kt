package com.intellij.air.acp

import com.intellij.air.acp.api.AcpHookMcpEndpoint
import com.intellij.air.acp.api.AcpHookMcpEndpointService
import com.intellij.air.backend.session.api.awaitMcpSessionReady
import com.intellij.air.backend.session.mcp.api.AirMcpServersState
import com.intellij.air.backend.session.mcp.api.turnedOffPluginServerNames
import com.intellij.air.shared.mcp.AirIdeMcpApi
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.util.coroutines.childScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val LOG = logger<AcpHookMcpEndpointServiceImpl>()

/**
 * Opens the IDE MCP server's hook endpoint on behalf of the hook bridge.
 *
 * Concurrent requests share the one [opening] computation; a cancelled computation
 * is discarded rather than cached, so the next request reopens the endpoint.
 */
internal class AcpHookMcpEndpointServiceImpl(
  private val scope: CoroutineScope,
  private val api: suspend () -> AirIdeMcpApi? = { AirIdeMcpApi.getInstanceOrNull() },
  private val mcpServersState: suspend () -> AirMcpServersState?,
) : AcpHookMcpEndpointService {
  private val lock = Mutex()
  // Guarded by [lock]. It stays null until a call gets past both the API check and the server
  // checks.
  private var opening: Deferred<AcpHookMcpEndpoint>? = null

  constructor(scope: CoroutineScope) : this(scope, mcpServersState = { AirMcpServersState.getInstanceAsync() })

  override suspend fun endpoint(): AcpHookMcpEndpoint? {
    // Without the IDE MCP API nothing is opened and [opening] is left untouched.
    val ideApi = api() ?: run {
      LOG.info("ACP hooks get no hook endpoint: the IDE MCP server is not available")
      return null
    }
    // The endpoint itself is cached, so the server settings are re-read on every call.
    if (!sessionServerHasIdeTools()) {
      return null
    }
    val current = lock.withLock {
      // Any computation that is not cancelled is reused, whether it is still running, completed or
      // failed; only a cancelled one is replaced by a fresh open.
      opening?.takeIf { !it.isCancelled } ?: open(ideApi).also { opening = it }
    }
    // Awaited outside the lock so a slow open does not block other callers at the lock. Cancelling
    // this caller does not cancel the shared computation, which belongs to the service scope.
    return current.await()
  }

  /**
   * Whether the jetbrains_air_ide server is enabled and has not been turned off by the user.
   */
  private suspend fun sessionServerHasIdeTools(): Boolean {
    if (!isAirIdeMcpServerEnabled()) {
      LOG.info("ACP hooks get no hook endpoint: the jetbrains_air_ide server of a session has no IDE tools")
      return false
    }
    val turnedOffPluginServerNames = turnedOffPluginServerNames(logContext = "[hook endpoint]", mcpServersState = mcpServersState)
    // Matched by exact server name.
    if ("jetbrains_air_ide" in turnedOffPluginServerNames) {
      LOG.info("ACP hooks get no hook endpoint: the user turned off the jetbrains_air_ide server")
      return false
    }
    return true
  }

  private fun open(api: AirIdeMcpApi): Deferred<AcpHookMcpEndpoint> =
    // Runs in the service scope, so the computation is shared by callers and not tied to the first one.
    scope.async {
      // The endpoint session runs in a child of the service scope; each endpoint the API emits is published.
      val sessionScope = scope.childScope("ACP hook endpoint")
      awaitMcpSessionReady(sessionScope, "The hook endpoint stopped before it was ready") { publish ->
        api.hookEndpoint().collect { endpoint ->
          publish(AcpHookMcpEndpoint(url = endpoint.url, token = endpoint.token))
        }
      }
    }
}
