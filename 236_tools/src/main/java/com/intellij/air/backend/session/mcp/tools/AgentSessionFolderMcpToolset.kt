/*
 * Runs a session-folder command for the agent that is calling this MCP tool. A call trims the
 * operation name, turns the arguments into a JSON object and, for destructive operations, asks the
 * caller to confirm first. It then resolves the caller in a fixed order: access token,
 * authenticated access, session MCP context, then an access check, before passing the command to
 * the executor. Each stage is a suspend function given to the constructor, and the defaults use
 * application services. A missing result or a refusal at any stage ends the call through
 * airMcpFail with a bundle message.
 */
package com.intellij.air.backend.session.mcp.tools

import com.intellij.air.backend.session.api.AgentLaunchAccess
import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionFolderCommand
import com.intellij.air.backend.session.api.AgentSessionFolderCommandContext
import com.intellij.air.backend.session.api.AgentSessionMcpContext
import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.mcp.api.airMcpFail
import com.intellij.air.backend.session.mcp.api.airSessionMcpCall
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class AgentSessionFolderMcpToolset internal constructor(
  private val accessTokenProvider: suspend () -> String? = { currentAirMcpAccessToken() },
  private val authenticate: suspend (String) -> AgentLaunchAccess? = { token ->
    ApplicationManager.getApplication().serviceAsync<AgentLaunchAccessService>().authenticate(token)
  },
  private val contextResolver: suspend (AgentLaunchAccess) -> AgentSessionMcpContext? = { access ->
    ApplicationManager.getApplication().serviceAsync<AgentSessionMcpContextService>().resolve(access)
  },
  private val commandExecutor: suspend (AgentSessionFolderCommandContext, AgentSessionFolderCommand) -> String = defaultAgentSessionFolderCommandExecutor(),
  private val accessChecker: suspend (AgentSessionFolderCommandContext, Boolean) -> Boolean = defaultAgentSessionFolderAccessChecker(),
) {
  // Runs the operation the caller asked for and returns the executor's text result, or ends the
  // call with a failure.
  suspend fun air_session_folder(operation: String, arguments: JsonElement? = null): String {
    // The trimmed name is used for both the destructive check and execution, so surrounding spaces
    // change neither.
    val normalizedOperation = operation.trim()
    // Null arguments become an empty object, so the executor always gets serialized JSON object
    // text. Arrays and primitives are rejected.
    val argumentObject = when (arguments) {
      null -> JsonObject(emptyMap())
      is JsonObject -> arguments
      else -> airMcpFail(AirSessionMcpBundle.message("folder.arguments.invalid"))
    }
    // The confirmation prompt comes before authentication, so a declined prompt ends the call
    // before any token is read.
    if (normalizedOperation in DESTRUCTIVE_OPERATIONS) {
      confirmDestructiveOperation(normalizedOperation)
    }
    return execute(normalizedOperation, argumentObject.toString())
  }

  private suspend fun execute(operation: String, argumentsJson: String): String {
    // Each stage depends on the one before it: no token means no authentication, and no access
    // means no context.
    val accessToken = accessTokenProvider() ?: airMcpFail(AirSessionMcpBundle.message("folder.caller.missing"))
    val access = authenticate(accessToken) ?: airMcpFail(AirSessionMcpBundle.message("folder.caller.invalid"))
    val mcpContext = contextResolver(access) ?: airMcpFail(AirSessionMcpBundle.message("folder.project.missing"))
    val context = AgentSessionFolderCommandContext(
      mcpContext.workspaceId,
      access.agentId,
      terminalAgentLaunchTargetId(access.agentId),
      access.threadId,
      null,
    )
    // The access checker gets the caller's explicit session-folder consent flag along with the
    // built context.
    if (!accessChecker(context, access.explicitSessionFolderConsent)) {
      airMcpFail(AirSessionMcpBundle.message("folder.access.denied"))
    }
    return commandExecutor(context, AgentSessionFolderCommand(operation, argumentsJson))
  }

  // Asks the caller to confirm the operation and fails the call if it is declined.
  private suspend fun confirmDestructiveOperation(operation: String) {
    val call = airSessionMcpCall()
    // The message key is built from the operation name, so each destructive operation needs its
    // own "folder.confirm." bundle entry.
    if (!call.confirm(
        AirSessionMcpBundle.message("folder.confirm.$operation"),
        AirSessionMcpBundle.message("folder.confirm.title"),
      )
    ) {
      airMcpFail(AirSessionMcpBundle.message("folder.confirm.declined", operation))
    }
  }
}
