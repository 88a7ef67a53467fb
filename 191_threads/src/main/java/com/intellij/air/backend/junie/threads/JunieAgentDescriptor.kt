/*
 * Describes the Junie CLI agent to the session framework. It builds launch specs for resuming a
 * thread and for starting a new one, and it reports CLI availability through a probe. It also
 * supplies an ACP start config override for local projects. Both launch builders resolve the
 * command through resolveCommand and attach override environment variables only for the local
 * environment. Declaration members are delegated to JunieAgentDeclaration, and each collaborator
 * is a constructor parameter with a default, so any instance can swap it out.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpAgentStartConfigOverrideAware
import com.intellij.air.backend.junie.common.JunieCliCommand
import com.intellij.air.backend.junie.common.JunieCliSupport
import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentCliAvailabilityProbe
import com.intellij.air.backend.session.api.AgentDeclaration
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadRefreshPolicy
import com.intellij.air.shared.core.airAgentEnvironment
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import java.util.UUID

private val LOG = logger<JunieAgentDescriptor>()

/** Agent descriptor for Junie CLI sessions. */
class JunieAgentDescriptor(
  override val threadSource: AgentSessionSource = JunieSessionSource(),
  // Optional resolver of the executable inside the launch environment; when it is absent
  // or returns null, the command resolver is used instead.
  private val executableResolver: (suspend (EelDescriptor) -> String?)? = null,
  override val cliProbe: AgentCliAvailabilityProbe = JunieAgentDeclaration,
  override val promptLaunchSupport: AgentPromptLaunchSupport = JuniePromptLaunchSupport(),
  private val commandResolver: suspend (EelDescriptor) -> JunieCliCommand = JunieCliSupport::resolveCommandOrDefaultViaTerminalResolver,
  private val isLocalProject: (Project) -> Boolean = { project -> airAgentEnvironment(project) == LocalEelDescriptor },
  private val plansHostedSession: (EelDescriptor) -> Boolean = ::plansHostedJunieSession,
) : AgentDescriptor, AgentDeclaration by JunieAgentDeclaration, AgentPromptLaunchAware, AcpAgentStartConfigOverrideAware {
  // Fixed value that no constructor argument affects.
  override val refreshPolicy: AgentThreadRefreshPolicy
    get() = AgentThreadRefreshPolicy.EVENTUALLY_CONSISTENT_CLI_INDEX

  // Both availability checks go to cliProbe, so replacing that parameter changes both answers
  // together.
  override suspend fun isCliAvailable(environment: EelDescriptor): Boolean = cliProbe.isCliAvailable(environment)

  override suspend fun resolveCliAvailability(environment: EelDescriptor): AgentCliAvailability = cliProbe.resolveCliAvailability(environment)

  override suspend fun buildResumeLaunchSpec(threadId: String, environment: EelDescriptor, launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    // Only FULL_ACCESS gives true; every other launch mode builds the command without full access.
    val fullAccess = launchMode == AgentThreadLaunchMode.FULL_ACCESS
    val command = resolveCommand(environment)
    // Unlike the new-thread spec, this sets no sessionId or requestedSessionId, because the
    // existing thread id is passed into the resume command instead.
    return AgentThreadLaunchSpec(
      command = JunieCliSupport.buildResumeCommand(
        threadId,
        fullAccess,
        command,
      ),
      envVariables = commandOverrideEnv(environment),
    )
  }

  override suspend fun buildNewThreadLaunchSpec(environment: EelDescriptor, launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    // A session id is generated up front only when the session is planned to be hosted.
    val requestedSessionId: String? = if (plansHostedSession(environment)) UUID.randomUUID().toString() else null
    val fullAccess = launchMode == AgentThreadLaunchMode.FULL_ACCESS
    val command = resolveCommand(environment)
    // The same generated id goes into the command, sessionId and requestedSessionId, so all three
    // match. When no hosted session is planned, all three are null.
    return AgentThreadLaunchSpec(
      command = JunieCliSupport.buildNewSessionCommand(
        fullAccess,
        command,
        requestedSessionId,
      ),
      envVariables = commandOverrideEnv(environment),
      sessionId = requestedSessionId,
      requestedSessionId = requestedSessionId?.let(::AgentSessionId),
    )
  }

  override suspend fun acpStartConfigOverride(project: Project): AcpAgentStartConfig? {
    // A project whose agent environment is not LocalEelDescriptor gets no override.
    if (!isLocalProject(project)) return null
    // With no configured command override there is nothing to apply, so the result is null.
    val command = JunieCliSupport.commandOverride() ?: return null
    // Logged at warn level so the replaced command shows up in the logs.
    LOG.warn("Junie ACP applies the command override: ${command.displayCommand}")
    // Reuses the override's executable and base args, then appends "--acp=true" and the same
    // override environment that local launches receive.
    return AcpAgentStartConfig.create(
      command.command,
      command.baseArgs,
      listOf("--acp=true"),
      JunieCliSupport.commandOverrideEnv(),
      null,
    )
  }

  // The explicit executable resolver wins when it yields a path; otherwise the command resolver decides.
  private suspend fun resolveCommand(environment: EelDescriptor): JunieCliCommand {
    // The early return means commandResolver is never called when the explicit resolver yields a
    // path.
    executableResolver?.invoke(environment)?.let { return JunieCliCommand(it) }
    return commandResolver(environment)
  }

  // The command override environment is applied only to local launches.
  private fun commandOverrideEnv(environment: EelDescriptor): Map<String, String> =
    if (environment == LocalEelDescriptor) JunieCliSupport.commandOverrideEnv() else emptyMap()
}
