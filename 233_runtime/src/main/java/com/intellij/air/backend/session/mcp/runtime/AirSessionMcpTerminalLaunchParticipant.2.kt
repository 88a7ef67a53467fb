/*
 * Prepares a terminal agent launch so the agent runs alongside a private per-session MCP server.
 * prepare resolves the thread and project directory, binds a SessionRef context, and claims any
 * pending session-folder launch authorization. It then either authorizes a "pi" runtime through
 * its status token, or acquires a runtime owner and wires it in with an installer or a launch-spec
 * decorator. On the failure paths after a claim, authorizeSessionFolderLaunch is called again to
 * hand the claim back. Prepared owners are registered under the request's ownerId, and updateOwner
 * later commits, heartbeats or releases them.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.AgentLaunchAccessService
import com.intellij.air.backend.session.api.AgentSessionMcpContextService
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchOwnerAction
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchParticipant
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchPreparation
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchRequest
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.mcp.api.AgentSessionMcpServerInstaller
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeRequest
import com.intellij.air.backend.session.mcp.api.AirSessionMcpRuntimeService
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.terminalAgentLaunchTargetId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.serviceContainer.NonInjectable
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path

/**
 * The primary constructor takes services as suspend providers, so each prepare call resolves them
 * through the providers rather than holding instances.
 */
class AirSessionMcpTerminalLaunchParticipant @NonInjectable constructor(
  coroutineScope: CoroutineScope,
  private val accessServiceProvider: suspend () -> AgentLaunchAccessService,
  private val contextServiceProvider: suspend () -> AgentSessionMcpContextService,
  private val runtimeServiceProvider: suspend () -> AirSessionMcpRuntimeServiceImpl,
  private val installerProvider: (AgentId) -> AgentSessionMcpServerInstaller? = AgentSessionMcpServerInstaller::forAgent,
) : AgentTerminalRuntimeLaunchParticipant {
  /**
   * Holds the owners registered by prepare, keyed by ownerId, until updateOwner acts on them.
   */
  private val owners = AirSessionMcpLaunchOwners(coroutineScope)

  /**
   * Application constructor; the cast means prepare throws ClassCastException if the registered
   * runtime service is not AirSessionMcpRuntimeServiceImpl.
   */
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope = coroutineScope,
    accessServiceProvider = { ApplicationManager.getApplication().serviceAsync<AgentLaunchAccessService>() },
    contextServiceProvider = { ApplicationManager.getApplication().serviceAsync<AgentSessionMcpContextService>() },
    runtimeServiceProvider = { AirSessionMcpRuntimeService.getInstanceAsync() as AirSessionMcpRuntimeServiceImpl },
  )

  override suspend fun prepare(request: AgentTerminalRuntimeLaunchRequest): AgentTerminalRuntimeLaunchPreparation? {
    val launchSpec = request.launchSpec
    val installer = installerProvider(request.agentId)
    // A decorator is only looked up when there is no installer, so at most one of the two is
    // non-null.
    val decorator = if (installer == null) AirSessionMcpLaunchSpecDecorator.forAgent(request.agentId) else null
    // Returning null means no preparation. An agent without an installer or decorator only gets
    // past this check when its id is "pi".
    if (installer == null && decorator == null && request.agentId.value != "pi") return null
    // Thread id falls back from the request to the preallocated id, then to the container id; with
    // none of them the launch is left alone.
    val threadId = request.threadId ?: launchSpec.preallocatedThreadId ?: launchSpec.containerThreadId ?: return null
    val workspaceId = request.workspaceId
    val projectDirectory = request.projectDirectory ?: run {
      LOG.warn("Private session MCP launch has no project directory")
      return null
    }
    // The context key comes from the normalized project directory text plus the thread id, so the
    // same folder and thread map to one SessionRef.
    val context = SessionRef(
      SessionLogPathKey.ofProjectDirectory(normalizeAirPath(projectDirectory.toString())),
      threadId,
    )
    // A false result means this context is already bound in a conflicting way, and the launch
    // proceeds without session MCP.
    if (!contextServiceProvider().bind(context, workspaceId, projectDirectory)) {
      LOG.warn("Refused private session MCP launch for conflicting context $context")
      return null
    }

    val accessService = accessServiceProvider()
    // The claim is taken once here; every later return that abandons the launch re-grants it when
    // it was claimed.
    val claimedLaunchAuthorization = accessService.claimSessionFolderLaunchAuthorization(
      agentId = request.agentId,
      threadId = threadId,
      projectDirectory = projectDirectory,
    )
    // Consent counts as explicit when the claim succeeded; only otherwise does the short-circuit
    // call find and read the stored flag.
    val explicitConsent = claimedLaunchAuthorization ||
                          accessService.find(request.agentId, threadId, projectDirectory)?.explicitSessionFolderConsent == true
    // Agents without an installer or decorator are authorized through their status token only
    if (installer == null && decorator == null) {
      val authorized = authorizePiRuntime(
        accessService = accessService,
        launchSpec = launchSpec,
        agentId = request.agentId,
        threadId = threadId,
        projectDirectory = projectDirectory,
        explicitUserConsent = explicitConsent,
      )
      // A failed token check hands back the claimed authorization. Either way the result is null
      // because the launch spec is never changed on this path.
      if (!authorized && claimedLaunchAuthorization) {
        accessService.authorizeSessionFolderLaunch(
          agentId = request.agentId,
          threadId = threadId,
          projectDirectory = projectDirectory,
        )
      }
      return null
    }

    val runtimeRequest = AirSessionMcpRuntimeRequest(
      agentId = request.agentId,
      launchTargetId = terminalAgentLaunchTargetId(request.agentId),
      threadId = threadId,
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      hasExplicitSessionFolderConsent = explicitConsent,
    )
    // acquire returning null means the runtime service sees no purpose for a server for this
    // request.
    val owner = try {
      runtimeServiceProvider().acquire(runtimeRequest) ?: run {
        if (claimedLaunchAuthorization) {
          accessService.authorizeSessionFolderLaunch(
            agentId = request.agentId,
            threadId = threadId,
            projectDirectory = projectDirectory,
          )
        }
        LOG.info("${runtimeRequest.sessionMcpLogPrefix()}: no purpose, launch spec unchanged")
        return null
      }
    }
    catch (e: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown before the claim is handed back
      // or the failure is logged.
      rethrowControlFlowException(e)
      if (claimedLaunchAuthorization) {
        accessService.authorizeSessionFolderLaunch(
          agentId = request.agentId,
          threadId = threadId,
          projectDirectory = projectDirectory,
        )
      }
      LOG.warn("Failed to create the private session MCP server", e)
      return null
    }
    try {
      // The installer path pushes the server into the agent runtime and keeps the launch spec as
      // is; the decorator path returns a rewritten spec that refers to owner.runtime.
      val updated = if (installer != null) {
        if (!installer.install(runtimeRequest, owner.server)) {
          owner.close()
          if (claimedLaunchAuthorization) {
            accessService.authorizeSessionFolderLaunch(
              agentId = request.agentId,
              threadId = threadId,
              projectDirectory = projectDirectory,
            )
          }
          LOG.warn("${runtimeRequest.sessionMcpLogPrefix()}: the agent runtime did not accept the server, launch spec unchanged")
          return null
        }
        launchSpec
      }
      else checkNotNull(decorator).decorate(launchSpec = launchSpec, projectDirectory = projectDirectory, runtime = owner.runtime)
      // A failed registration returns null without a preparation.
      if (!owners.register(request.ownerId, owner)) return null
      return AgentTerminalRuntimeLaunchPreparation(request.ownerId, updated)
    }
    catch (e: Throwable) {
      // The owner is closed before any rethrow, so a cancelled or failed setup does not keep the
      // acquired server.
      owner.close()
      rethrowControlFlowException(e)
      if (claimedLaunchAuthorization) {
        accessService.authorizeSessionFolderLaunch(
          agentId = request.agentId,
          threadId = threadId,
          projectDirectory = projectDirectory,
        )
      }
      LOG.warn("Failed to configure the private session MCP server", e)
      return null
    }
  }

  /**
   * Forwards the launch's lifecycle action for ownerId to the registered owners; the Boolean comes
   * straight from the owners call.
   */
  override suspend fun updateOwner(ownerId: String, action: AgentTerminalRuntimeLaunchOwnerAction): Boolean {
    return when (action) {
      AgentTerminalRuntimeLaunchOwnerAction.COMMIT -> owners.commit(ownerId)
      AgentTerminalRuntimeLaunchOwnerAction.HEARTBEAT -> owners.heartbeat(ownerId)
      AgentTerminalRuntimeLaunchOwnerAction.RELEASE -> owners.release(ownerId)
    }
  }

  private fun authorizePiRuntime(
    accessService: AgentLaunchAccessService,
    launchSpec: AgentThreadLaunchSpec,
    agentId: AgentId,
    threadId: String,
    projectDirectory: Path,
    explicitUserConsent: Boolean,
  ): Boolean {
    // The token only comes from the launch environment; without it, or without a binding for this
    // directory, authorization is refused.
    val token = launchSpec.envVariables["AGENT_WORKBENCH_PI_STATUS_TOKEN"] ?: return false
    val access = accessService.bindProjectDirectory(token, projectDirectory) ?: return false
    // The bound access must match both agent and thread. Only then, and only with explicit
    // consent, is consent recorded against the token.
    return (access.agentId == agentId && access.threadId == threadId).also { authorized ->
      if (authorized && explicitUserConsent) {
        accessService.grantExplicitSessionFolderConsent(token)
      }
    }
  }
}
