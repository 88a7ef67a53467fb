package com.intellij.air.backend.session.terminal.agentextensions

import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServer
import com.intellij.air.backend.session.mcp.api.AirSessionMcpLaunchServerProvider
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.serviceContainer.NonInjectable
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

/**
 * Serves the IDE MCP gateway for the terminal agents.
 *
 * Only tools declared by the selected skills are exposed and reported to the
 * agent. The provider also owns the agent's skill view.
 */
internal class TerminalIdeMcpLaunchServer @NonInjectable constructor(
  /** Whether the terminal IDE skills are enabled. */
  private val isEnabled: suspend () -> Boolean,
  /** Whether the coding agent receives an MCP server for the session at all. */
  private val receivesSessionMcpServer: (AgentId) -> Boolean,
  /** Opens the gateway which exposes exactly the given tool names of the opened IDE. */
  private val openGateway: suspend (CoroutineScope, Path, String, Set<String>) -> AirSessionMcpServerEndpoint,
  private val skills: TerminalSkills,
) : AirSessionMcpLaunchServerProvider {

  constructor() : this(
    ::isTerminalIdeSkillsEnabled,
    ::receivesSessionMcpServer,
    ::openTerminalIdeMcpGateway,
    IdeTerminalSkills,
  )

  override val serverName: String get() = "jetbrains_air_ide"

  /**
   * The checks short-circuit left to right, so skills are only queried for an enabled, local agent
   * that receives a session MCP server.
   */
  override suspend fun serves(request: AirSessionMcpRuntimeRequest): Boolean =
    isEnabled() &&
    receivesSessionMcpServer(request.agentId) &&
    runsOnThisMachine(request.projectDirectory) &&
    skills.declarationOf(request.agentId).receivesSkills &&
    skills.hasOpenProject(request.workspaceId)

  override suspend fun open(scope: CoroutineScope, request: AirSessionMcpRuntimeRequest): AirSessionMcpLaunchServer? {
    val declaration = skills.declarationOf(request.agentId)
    // The skill view determines which IDE tools the gateway exposes.
    val view = prepareSkillView(scope, request, declaration) ?: return null
    val endpoint = openGateway(scope, request.projectDirectory, request.threadId, view.toolNames)
    val gateway = AirSessionMcpLaunchServer(endpoint)
    // Sorted so the logged tool list keeps the same order between launches.
    LOG.info("[${request.threadId}] the terminal launch receives the skill view ${view.directory} and the IDE tools ${view.toolNames.sorted()}")
    return gateway.withSkillView(declaration.delivery, view)
  }

  /**
   * Prepares the agent's skill view and closes it again when the job of
   * [scope] completes.
   */
  private suspend fun prepareSkillView(
    scope: CoroutineScope,
    request: AirSessionMcpRuntimeRequest,
    declaration: TerminalSkillsDeclaration,
  ): TerminalSkillView? {
    // Without skills there is no view and therefore no gateway, so open returns null.
    if (!declaration.receivesSkills) return null
    val threadId = request.threadId
    // A failure here must not take the whole launch down with it.
    val view = try {
      skills.prepareView(request.workingDirectory, threadId, declaration.viewDirectoryName)
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation propagate; any other failure only drops the
      // skill view and the gateway.
      rethrowControlFlowException(e)
      LOG.warn(
        "[${threadId}] failed to prepare the skill view for a terminal launch," +
        " the launch continues without skills and the IDE MCP gateway",
        e,
      )
      return null
    }
    // Registered only once preparation succeeded, yet before the empty-tool check, so a view
    // without IDE tools is still closed when the scope's job completes.
    scope.coroutineContext.job.invokeOnCompletion { skills.close(threadId) }
    if (view.toolNames.isEmpty()) {
      LOG.info(
        "[${threadId}] the selected skills call no IDE tool," +
        " so the terminal launch gets no IDE MCP gateway and no skill view"
      )
      return null
    }
    return view
  }
}
