/*
 * Prepares IDE MCP access for a terminal agent session. It adapts a launch server to how the agent
 * receives skills, and checks the runtime policy and whether the project runs locally. It also
 * opens an authorized IDE MCP session. openTerminalIdeMcpGateway builds the session options, waits
 * until the server publishes its JSON entry, and turns that entry into an endpoint through
 * terminalIdeMcpEndpoint.
 */
package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentTerminalSkillsCommandFlag
import com.intellij.air.backend.session.api.AgentTerminalSkillsDelivery
import com.intellij.air.backend.session.api.agentMachineOf
import com.intellij.air.backend.session.api.awaitMcpSessionReady
import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServer
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.backend.settings.api.AgentRuntimePolicyState
import com.intellij.mcpserver.createStreamableServerJsonEntry
import com.intellij.mcpserver.impl.McpServerService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.provider.LocalEelDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.nio.file.Path

private val LOG: Logger = logger<TerminalIdeMcpLaunchServer>()

/**
 * A command flag becomes a single token "flag=path": with target VIEW, the path is view.directory.
 * RuntimeInstaller gets the skills directory instead, and None returns the server unchanged.
 */
internal fun AirSessionMcpLaunchServer.withSkillView(delivery: AgentTerminalSkillsDelivery, view: TerminalSkillView): AirSessionMcpLaunchServer =
  when (delivery) {
    is AgentTerminalSkillsCommandFlag -> copy(serverCommandTokens = listOf("${delivery.flag}=${view.directoryFor(delivery.target)}"),
                                                               beforeToken = delivery.beforeTokens)
    AgentTerminalSkillsDelivery.RuntimeInstaller -> copy(skillsDirectories = listOf(view.skillsDirectory))
    AgentTerminalSkillsDelivery.None -> this
  }


/**
 * Reads the current terminalIdeSkillsEnabled setting from the application-level
 * AgentRuntimePolicyState service, which is fetched asynchronously.
 */
internal suspend fun isTerminalIdeSkillsEnabled(): Boolean =
  (ApplicationManager.getApplication() as ComponentManagerEx)
    .getServiceAsync(AgentRuntimePolicyState::class.java)
    .settings.value.terminalIdeSkillsEnabled

internal fun runsOnThisMachine(projectDirectory: Path) = projectDirectory.agentMachineOf().descriptor == LocalEelDescriptor

/**
 * An unknown agent, or a null anywhere in the capability chain, yields false.
 */
private fun receivesSessionMcpServer(agentId: String): Boolean =
  Agents.declaration(agentId)
    ?.launchCapabilities
    ?.sessionMcpDelivery
    ?.deliversServer == true

internal suspend fun openTerminalIdeMcpGateway(scope: CoroutineScope, projectDirectory: Path, threadId: String, toolNames: Set<String>): AirSessionMcpServerEndpoint {
  val options = terminalIdeMcpSessionOptions(threadId, toolNames)
  // The callback publishes the endpoint and then suspends until cancelled, so this returns once
  // the endpoint is published while the session stays open within scope.
  val endpoint = awaitMcpSessionReady(scope, "IDE MCP server stopped before becoming ready") { published ->
    McpServerService.getInstance().authorizedSession(options) { _, port, name, value ->
      published(terminalIdeMcpEndpoint(createStreamableServerJsonEntry(port, projectDirectory.toString(), name to value)))
      // keeps the session open until the caller cancels it
      awaitCancellation()
    }
  }
  return endpoint
}

fun terminalIdeMcpEndpoint(entry: JsonObject): AirSessionMcpServerEndpoint {
  val url = entry.getValue("url").jsonPrimitive.content
  // A missing "headers" entry gives an empty map, but a missing "url" makes getValue throw.
  val headers = entry["headers"]?.jsonObject?.mapValues { (_, value) -> value.jsonPrimitive.content }.orEmpty()
  return AirSessionMcpServerEndpoint(name = "jetbrains_air_ide", url = url, headers = headers)
}
