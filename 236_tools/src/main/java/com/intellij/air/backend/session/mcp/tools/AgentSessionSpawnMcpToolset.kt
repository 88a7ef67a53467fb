/*
 * Exposes two MCP tools that resolve the calling session and hand the work to the spawn service.
 * Each tool returns the service result encoded with SPAWN_JSON. By default the service is fetched
 * asynchronously on each call, and both collaborators can be replaced through the constructor.
 */
package com.intellij.air.backend.session.mcp.tools

import com.intellij.air.backend.session.api.AgentSessionSpawnService
import com.intellij.openapi.components.serviceAsync

class AgentSessionSpawnMcpToolset(
  private val spawnServiceProvider: suspend () -> AgentSessionSpawnService = { serviceAsync<AgentSessionSpawnService>() },
  private val callerResolver: AgentSessionMcpCallerResolver = AgentSessionMcpCallerResolver(),
) {
  suspend fun air_list_agents(): String {
    val caller = callerResolver.resolve()
    // Only targets for the caller's project directory are listed.
    return SPAWN_JSON.encodeToString(spawnServiceProvider().targets(caller.projectDirectory))
  }

  suspend fun air_start_session(
    launchTargetId: String,
    interactionSurfaceId: String,
    prompt: String,
    modelId: String? = null,
    reasoningEffort: String? = null,
  ): String = SPAWN_JSON.encodeToString(
    spawnServiceProvider().start(callerResolver.resolve(), launchTargetId, interactionSurfaceId, prompt, modelId, reasoningEffort),
  )
}
