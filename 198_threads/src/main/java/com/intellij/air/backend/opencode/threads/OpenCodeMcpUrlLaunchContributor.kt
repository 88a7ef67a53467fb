/*
 * Adds IDE MCP connection details to an OpenCode launch spec as environment variables. The URL
 * comes from an injectable resolver, which defaults to the IDE MCP API. With no URL, the spec is
 * returned unchanged.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.backend.session.launch.AgentThreadLaunchContributor
import com.intellij.air.shared.core.normalizeAirPathOrNull
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.mcp.AirIdeMcpApi
import com.intellij.openapi.diagnostic.Logger

class OpenCodeMcpUrlLaunchContributor(
  private val mcpUrlResolver: suspend () -> String? = {
    AirIdeMcpApi.getInstanceOrNull()?.serverStreamUrl()
  },
) : AgentThreadLaunchContributor {
  override suspend fun contribute(
    projectPath: String,
    projectDirectory: String?,
    agentId: String,
    threadId: String?,
    launchSpec: AgentThreadLaunchSpec,
  ): AgentThreadLaunchSpec {
    // Without a URL, neither variable is set, not even the project path.
    val mcpUrl = mcpUrlResolver() ?: run {
      LOG.info("No MCP stream URL available for $projectPath; OpenCode launch will not receive JETBRAINS_MCP_URL")
      return launchSpec
    }
    // The copy leaves the incoming spec's map untouched and keeps the existing variables in their
    // order.
    val envVariables = LinkedHashMap(launchSpec.envVariables)
    envVariables["JETBRAINS_MCP_URL"] = mcpUrl
    // projectDirectory is preferred over projectPath; if normalization returns null, only the URL
    // is added.
    normalizeAirPathOrNull(projectDirectory ?: projectPath)?.let { normalizedProjectPath ->
      envVariables["JETBRAINS_MCP_PROJECT_PATH"] = normalizedProjectPath
    }
    return launchSpec.copy(envVariables = envVariables)
  }

  companion object {
    private val LOG = Logger.getInstance(OpenCodeMcpUrlLaunchContributor::class.java)
  }
}
