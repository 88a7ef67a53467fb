/*
 * Assembles the Claude pieces into one agent descriptor. Constructor defaults build a shared
 * backend, an executable resolver, a rename-engine chain, a session source and prompt launch
 * support, while declaration and CLI probing are delegated to ClaudeAgentDeclaration. Both
 * launch-spec methods first resolve the Claude executable for the target environment and then pass
 * it to the Claude spec builders. Running status words and the latest local session time are
 * forwarded to a service and a history probe.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.claudeHomePath
import com.intellij.air.backend.claude.threads.backend.store.ClaudeSessionHistoryProbe
import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentCliAvailabilityProbe
import com.intellij.air.backend.session.api.AgentDeclaration
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentRunningStatusWordsSource
import com.intellij.air.backend.session.api.AgentSessionHistoryProbe
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadRefreshPolicy
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentRunningStatusWords
import com.intellij.openapi.components.service
import com.intellij.platform.eel.EelDescriptor
import java.nio.file.Path
import java.util.UUID

/**
 * Defaults are evaluated in parameter order and later ones read earlier ones. A custom backend,
 * executableResolver or hookSettingsProvider therefore reaches the rename engine, thread source
 * and prompt support only when those parameters are left at their defaults.
 */
internal class ClaudeAgentDescriptor(
  private val backend: ClaudeThreadBackend = sharedClaudeThreadBackend(),
  private val executableResolver: suspend (EelDescriptor) -> String = { environment ->
    ClaudeCliSupport.resolveExecutablePath(environment)
  },
  private val hookSettingsProvider: (suspend (String) -> String?)? = null,
  renameEngine: ClaudeThreadRenameEngine =
    ClaudeOpenTabAwareThreadRenameEngine(
      backend = backend,
      next = ClaudeStoredThreadRenameEngine(backend),
      claudeExecutableResolver = executableResolver,
    ),
  override val threadSource: AgentSessionSource =
    ClaudeSessionSource(
      backend = backend,
      executableResolver = executableResolver,
      hookSettingsProvider = hookSettingsProvider,
      renameEngine = renameEngine,
    ),
  override val cliProbe: AgentCliAvailabilityProbe = ClaudeAgentDeclaration,
  override val promptLaunchSupport: AgentPromptLaunchSupport =
    ClaudePromptLaunchSupport(backend = { backend }, hookSettingsProvider = hookSettingsProvider),
  private val runningStatusWordsService: () -> ClaudeRunningStatusWordsService = {
    service<ClaudeRunningStatusWordsServiceImpl>()
  },
) : AgentDescriptor,
  AgentDeclaration by ClaudeAgentDeclaration,
  AgentCliAvailabilityProbe by cliProbe,
  AgentPromptLaunchAware,
  AgentRunningStatusWordsSource,
  AgentSessionHistoryProbe {

  // Built once per descriptor from the Claude home path at construction time, and not supplied
  // through the constructor.
  private val sessionHistory: AgentSessionHistoryProbe = ClaudeSessionHistoryProbe(claudeHomePath())

  override val refreshPolicy: AgentThreadRefreshPolicy
    get() = AgentThreadRefreshPolicy.EVENTUALLY_CONSISTENT_CLI_INDEX

  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    environment: EelDescriptor,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec? {
    val executable = executableResolver(environment)
    // The thread's working directory is looked up on the backend for this id and environment, then
    // handed to the builder as the sandbox cwd.
    val sandboxCwd = backend.agentMadeWorktreeCwd(threadId, environment)
    return buildClaudeResumeLaunchSpec(
      threadId = threadId,
      executable = executable,
      sandboxCwd = sandboxCwd,
    )
  }

  override suspend fun buildNewThreadLaunchSpec(
    environment: EelDescriptor,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec? {
    val executable = executableResolver(environment)
    // Each call draws a fresh random id, so every new-thread launch spec carries its own session
    // id.
    val sessionId = UUID.randomUUID().toString()
    return buildClaudeNewThreadLaunchSpec(
      launchMode = launchMode,
      executable = executable,
      sessionId = sessionId,
    )
  }

  override suspend fun loadRunningStatusWords(projectDirectory: Path): AgentRunningStatusWords {
    // The lambda is invoked on each call, so the default application service is looked up only
    // when status words are actually requested.
    return runningStatusWordsService().loadRunningStatusWords(projectDirectory)
  }

  override suspend fun latestLocalSessionAt(): Long? = sessionHistory.latestLocalSessionAt()

}
