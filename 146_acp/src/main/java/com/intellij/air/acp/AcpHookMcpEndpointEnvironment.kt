/*
 * Adds the hook MCP endpoint's URL and token to an agent's launch environment. An endpoint is only
 * looked up when the agent runs on the backend process machine and the supplier returns a service.
 * Every other case, including a thrown error, gives null. Both variables are still set, to empty
 * strings when there is no endpoint.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpHookMcpEndpoint
import com.intellij.air.acp.api.AcpHookMcpEndpointService
import com.intellij.air.shared.core.isAirBackendProcessMachine
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelDescriptor
import java.lang.invoke.MethodHandles

const val AIR_HOOK_MCP_URL_VARIABLE: String = "JETBRAINS_AIR_HOOK_MCP_URL"
const val AIR_HOOK_MCP_TOKEN_VARIABLE: String = "JETBRAINS_AIR_HOOK_MCP_TOKEN"

private val LOG = Logger.getInstance(MethodHandles.lookup().lookupClass())

suspend fun AcpAgentStartConfig.withHookMcpEndpoint(
  agentHost: EelDescriptor,
  endpoints: () -> AcpHookMcpEndpointService?,
): AcpAgentStartConfig {
  val endpoint = hookMcpEndpoint(agentHost, endpoints)
  // With Kotlin map plus, the two hook keys replace any entries of the same name already in env.
  return withEnv(
    env + mapOf(
      AIR_HOOK_MCP_URL_VARIABLE to (endpoint?.url ?: ""),
      AIR_HOOK_MCP_TOKEN_VARIABLE to (endpoint?.token ?: ""),
    )
  )
}

private suspend fun hookMcpEndpoint(
  agentHost: EelDescriptor,
  endpoints: () -> AcpHookMcpEndpointService?,
): AcpHookMcpEndpoint? {
  if (!agentHost.isAirBackendProcessMachine) {
    LOG.info("ACP hooks get no hook endpoint: the agent runs on the remote host ${agentHost.name}")
    return null
  }
  return try {
    // The supplier is called only after the host check, and inside the try, so its own failures
    // are caught as well.
    val service = endpoints()
    if (service == null) {
      LOG.info("ACP hooks get no hook endpoint: the hook endpoint service is not available")
    }
    service?.endpoint()
  } catch (e: Throwable) {
    // A failure only leaves the endpoint unset.
    rethrowControlFlowException(e)
    LOG.warn("ACP hooks get no hook endpoint: the endpoint did not open", e)
    null
  }
}
