/*
 * Decides, for each terminal agent launch, whether to give the agent a private session MCP server
 * and how to deliver it. prepare reads the request's delivery kind. A launch token is only checked
 * against the launch context. A command flag or runtime installer acquires a runtime owner, then
 * either decorates the launch spec or installs servers into the agent runtime. The guided spec is
 * then registered under the request's owner id. release hands that id back to the same owner
 * registry, and installer releases run on the shared coroutine scope once an owner ends.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchParticipant
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchPreparation
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchRequest
import com.intellij.air.backend.session.mcp.api.AgentSessionMcpServerInstaller
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.SessionMcpDelivery
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.air.shared.core.thread.withSessionMcpGuidance
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.serviceContainer.NonInjectable
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The services are resolved through the provider lambdas on each prepare call, not at
 * construction; the access service is fetched only for launch token delivery.
 */
internal class AirSessionMcpTerminalLaunchParticipant @NonInjectable constructor(
  private val coroutineScope: CoroutineScope,
  private val accessServiceProvider: suspend () -> AgentLaunchAccessService,
  private val runtimeServiceProvider: suspend () -> AirSessionMcpRuntimeServiceImpl,
  private val installerProvider: (AgentId) -> AgentSessionMcpServerInstaller? = { agentId ->
    agentId.agentDescriptor()?.agentSessionMcpServerInstaller
  },
) : AgentTerminalRuntimeLaunchParticipant {
  // Registry shared by prepare and release, keyed by owner id and built on the same scope as the
  // installer releases.
  private val owners = AirSessionMcpLaunchOwners(coroutineScope)

  // Wires the providers to the service container; the lookups run only when prepare calls the
  // lambdas.
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope = coroutineScope,
    accessServiceProvider = { service<AgentLaunchAccessService>() },
    runtimeServiceProvider = { serviceAsync<AirSessionMcpRuntimeServiceImpl>() },
  )

  override suspend fun prepare(request: AgentTerminalRuntimeLaunchRequest): AgentTerminalRuntimeLaunchPreparation? {
    val launchSpec = request.launchSpec
    val delivery = request.sessionMcpDelivery
    // The installer is non-null only for RuntimeInstaller. For example, a CommandFlag delivery
    // whose skips(command) is true leaves the launch unchanged, and one that is not skipped
    // continues with a null installer.
    val installer = when (delivery) {
      SessionMcpDelivery.None -> return null
      is SessionMcpDelivery.CommandFlag -> {
        if (delivery.skips(launchSpec.command)) return null
        null
      }
      // An agent that asks for runtime installation but whose descriptor supplies no installer
      // gets an unchanged launch and a warning.
      SessionMcpDelivery.RuntimeInstaller -> installerProvider(request.agentId) ?: run {
        LOG.warn("${request.agentId} declares a session MCP installer, but its descriptor supplies none")
        return null
      }
      is SessionMcpDelivery.LaunchToken -> null
    }

    // The request's thread id wins over the preallocated one; with neither, the launch is left
    // unchanged.
    val threadId = request.threadId ?: launchSpec.preallocatedThreadId ?: return null
    val workspaceId = request.workspaceId
    val projectDirectory = request.projectDirectory
      ?: return null.also { LOG.warn("Private session MCP launch has no project directory") }

    // A launch token delivery opens no private server; the token is only checked against the launch context.
    if (delivery is SessionMcpDelivery.LaunchToken) {
      // The delivery names the environment variable; when that variable is absent from the launch
      // spec, authorization fails.
      val token = launchSpec.envVariables[delivery.environmentVariable]
      val accessService = accessServiceProvider()
      val authorized = authorizeLaunchToken(
        accessService = accessService,
        token = token,
        agentId = request.agentId,
        threadId = threadId,
        projectDirectory = projectDirectory,
        workspaceId = workspaceId,
      )
      // A rejected token is only logged; both outcomes return null, so the launch spec is never
      // altered here.
      if (!authorized) {
        LOG.warn("The launch token of ${request.agentId}:$threadId does not take the launch context of $projectDirectory")
      }
      return null
    }

    // A working directory string from the launch spec is parsed as a Path; otherwise the project
    // directory is used.
    val runtimeRequest = AirSessionMcpRuntimeRequest(
      session = request.session,
      agentId = request.agentId,
      target = terminalAgentLaunchTargetId(request.agentId),
      threadId = threadId,
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      workingDirectory = launchSpec.workingDirectory?.let { Path.of(it) } ?: projectDirectory,
    )
    // A null owner from acquire means there is nothing to serve. Control-flow exceptions such as
    // cancellation are rethrown, and other failures are logged and give null.
    val owner = try {
      runtimeServiceProvider().acquire(
        request = runtimeRequest,
        writer = request.writer,
      ) ?: run {
        LOG.info("${runtimeRequest.sessionMcpLogPrefix()}: no purpose, launch spec unchanged")
        return null
      }
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Failed to create the private session MCP server", e)
      return null
    }
    // From here an owner is held. The empty-server, rejected-install and exception paths close it
    // before returning null.
    return try {
      val servers = owner.runtime.configServers
      if (servers.isEmpty()) {
        owner.close()
        LOG.warn("${runtimeRequest.sessionMcpLogPrefix()}: no server of the delivery opened, launch spec unchanged")
        return null
      }
      // The else branch can only be RuntimeInstaller, because None and LaunchToken returned
      // earlier, so the installer checked below is non-null.
      val preparedSpec = if (delivery is SessionMcpDelivery.CommandFlag) {
        AirSessionMcpLaunchSpecDecorator.decorate(
          spec = launchSpec,
          delivery = delivery,
          runtime = owner.runtime,
          agentMachine = runtimeRequest.sessionAgentMachine(),
        )
      }
      else {
        // The runtime installer delivery leaves the launch spec as it is and installs the servers into the agent runtime.
        val runtimeInstaller = checkNotNull(installer)
        // Each server is converted for the installer with the request's guidance delivery.
        val installed = servers.map { it.forInstaller(request.sessionMcpGuidanceDelivery) }
        if (!runtimeInstaller.install(runtimeRequest, installed, owner.runtime.skillRoots)) {
          owner.close()
          LOG.warn("${runtimeRequest.sessionMcpLogPrefix()}: the agent runtime did not accept the server, launch spec unchanged")
          return null
        }
        // The install is lifted when the owner ends.
        owner.onEnd {
          releaseInstall(runtimeInstaller, runtimeRequest)
        }
        launchSpec
      }
      // Guidance is added in both branches, on top of the decorated or unchanged spec.
      val guidedSpec = preparedSpec.withSessionMcpGuidance(request.sessionMcpGuidanceDelivery, owner.runtime.guidance)
      // A preparation is returned only when the registry accepts this owner id.
      if (owners.register(request.ownerId, owner)) {
        AgentTerminalRuntimeLaunchPreparation(ownerId = request.ownerId, launchSpec = guidedSpec)
      }
      else {
        null
      }
    }
    catch (e: Throwable) {
      // The owner is closed before the rethrow, so a cancelled configuration does not keep it
      // open.
      owner.close()
      rethrowControlFlowException(e)
      LOG.warn("Failed to configure the private session MCP server", e)
      null
    }
  }

  override suspend fun release(ownerId: String): Boolean {
    return owners.release(ownerId)
  }

  private fun releaseInstall(installer: AgentSessionMcpServerInstaller, request: AirSessionMcpRuntimeRequest) {
    // Runs on the scope, so the owner's end does not wait for the installer; failures are logged
    // and not propagated.
    coroutineScope.launch {
      try {
        installer.release(request)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("${request.sessionMcpLogPrefix()}: failed to release the install of the agent runtime", e)
      }
    }
  }

  // The token must bind to this project directory and workspace, and the binding must name the
  // same agent and thread. For example, a token bound for thread t1 and checked with thread t2
  // gives false.
  private fun authorizeLaunchToken(
    accessService: AgentLaunchAccessService,
    token: String?,
    agentId: AgentId,
    threadId: String,
    projectDirectory: Path,
    workspaceId: SessionWorkspaceId?,
  ): Boolean {
    if (token == null) return false
    val access = accessService.bindProjectDirectory(
      token = token,
      projectDirectory = projectDirectory,
      workspaceId = workspaceId,
    ) ?: return false
    return access.agentId == agentId && access.threadId == threadId
  }
}
