/*
 * Builds the launch specs that start or resume Copilot CLI sessions, and wires the agent's thread
 * source, CLI probe and prompt-launch support through constructor defaults. The same
 * sessionStateRoot function feeds both the default CopilotSessionSource and the workspace lookup
 * on resume, so both read session state from one place. The same executableResolver is used for
 * launch specs and passed to CopilotPromptLaunchSupport. By default, hook launches come from the
 * CopilotHookService bridge for the machine that owns the session's project directory.
 */
package com.intellij.air.backend.copilot.threads

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentCliAvailabilityProbe
import com.intellij.air.backend.session.api.AgentDeclaration
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadRefreshPolicy
import com.intellij.air.backend.session.api.agentMachineOf
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Descriptor of the Copilot agent. It composes the thread source and
 * refresh policy around the shared prompt / availability wiring
 * ([CopilotPromptLaunchSupport] and [CopilotAgentDeclaration]), adding
 * launch-spec building.
 */
class CopilotAgentDescriptor(
  private val sessionStateRoot: suspend (EelDescriptor) -> Path = { environment ->
    defaultSessionStateRoot(environment)
  },
  override val threadSource: AgentSessionSource = CopilotSessionSource(sessionStateRoot),
  private val executableResolver: suspend (EelDescriptor) -> String = defaultExecutableResolver(CopilotCliSupport),
  private val newSessionId: () -> AgentSessionId = { AgentSessionId(UUID.randomUUID().toString()) },
  override val cliProbe: AgentCliAvailabilityProbe = CopilotAgentDeclaration,
  hookLaunchProvider: suspend (
    AgentSessionId,
    LocalSessionIdentity,
  ) -> CopilotHookLaunch? = { sessionId, session ->
    val environment = agentMachineOf(session.projectDirectory).descriptor
    serviceAsync<CopilotHookService>().bridge.createLaunch(sessionId, session, environment)
  },
  override val promptLaunchSupport: AgentPromptLaunchSupport =
    CopilotPromptLaunchSupport(executableResolver, hookLaunchProvider),
) : AgentDescriptor, AgentDeclaration by CopilotAgentDeclaration, AgentCliAvailabilityProbe by cliProbe,
  AgentPromptLaunchAware {
  override val refreshPolicy: AgentThreadRefreshPolicy
    get() = AgentThreadRefreshPolicy.EVENTUALLY_CONSISTENT_CLI_INDEX

  /** Resumes the session in its recorded workspace, or starts it fresh when no workspace is recorded. */
  suspend fun resumeLaunchSpec(
    sessionId: AgentSessionId,
    environment: EelDescriptor,
  ): AgentThreadLaunchSpec? {
    // The executable is resolved on every call, before the session state is read.
    val executable = executableResolver(environment)
    // Reading the recorded session workspace touches the file system, so it runs on the IO
    // dispatcher rather than the caller's dispatcher.
    val workspace = withContext(Dispatchers.IO) {
      readCopilotSessionWorkspace(sessionStateRoot(environment), sessionId)
    }
    // With no recorded workspace, the requested sessionId is kept, so the thread keeps its
    // identity. fullAccess is always false on this path.
    return if (workspace == null) copilotNewSessionLaunchSpec(executable, sessionId, false)
    else copilotResumeLaunchSpec(executable, sessionId, workspace.cwd)
  }

  override suspend fun buildNewThreadLaunchSpec(environment: EelDescriptor, launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec? {
    val executable = executableResolver(environment)
    // Each call draws a new id. The default is a random UUID string.
    val sessionId = newSessionId()
    // Only FULL_ACCESS sets fullAccess to true; every other launch mode yields false.
    return copilotNewSessionLaunchSpec(executable, sessionId, fullAccess = launchMode == AgentThreadLaunchMode.FULL_ACCESS)
  }

  // launchMode is not used when resuming. A threadId for which copilotSessionIdOf returns null
  // makes requireNotNull throw IllegalArgumentException with the message below.
  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    environment: EelDescriptor,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec? = resumeLaunchSpec(requireNotNull(copilotSessionIdOf(threadId)) {
    "A Copilot session to resume needs a session id"
  }, environment)
}
