/*
 * Describes the Claude agent's fixed settings and builds the launch specs for starting a new
 * Claude thread or resuming an existing one. The constructor defaults share one backend,
 * executable resolver, hook settings provider and daemon launcher between the session source, the
 * rename engine and this class's own launch methods. As a result, the daemon launcher that resume
 * consults is the same one the session source gets as its daemon stopper. Availability checks use
 * their own resolvers, separate from the one used to launch.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSubAgentOpenPolicy
import com.intellij.air.backend.session.api.AgentThreadRefreshPolicy
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Describes the Claude Code agent: wires the Claude thread backend, session source
 * and prompt launch support, and builds launch specs for new and resumed threads.
 */
internal class ClaudeAgentDescriptor(
  private val backend: ClaudeThreadBackend = createDefaultClaudeThreadBackend(),
  private val executableResolver: suspend () -> String? = ClaudeCliSupport::resolveExecutableOrDefaultViaTerminalResolver,
  private val hookSettingsProvider: suspend (String) -> String? = ClaudeHookBridge::createLaunchSettingsArgument,
  private val daemonLauncher: ClaudeDaemonSessionLauncher = ClaudeDaemonSessionLauncher(),
  renameEngine: ClaudeThreadRenameEngine = ClaudeOpenTabAwareThreadRenameEngine(
    backend = backend,
    delegate = ClaudeStoredThreadRenameEngine(backend),
    executableResolver = executableResolver,
  ),
  override val threadSource: AgentSessionSource =
    ClaudeSessionSource(
      backend = backend,
      executableResolver = executableResolver,
      hookSettingsProvider = hookSettingsProvider,
      daemonStopper = daemonLauncher,
      renameEngine = renameEngine,
    ),
  private val cliAvailableProbe: suspend () -> Boolean = { ClaudeCliSupport.findExecutableViaTerminalResolver() != null },
  private val cliExecutableResolver: suspend () -> String? = ClaudeCliSupport::findExecutableViaTerminalResolver,
  override val promptLaunchSupport: AgentPromptLaunchSupport = ClaudePromptLaunchSupport(),
) : AgentDescriptor, AgentPromptLaunchAware {
  override val agentId = CLAUDE_AGENT_THREAD_PROVIDER
  // Built from the same agentId, so the presentation and the descriptor always report one id.
  override val presentation: AgentPresentation =
    createAgentPresentation(
      agentId = agentId,
      displayNameKey = "toolwindow.agent.claude",
      newThreadActionKey = "toolwindow.action.new.thread.claude",
      cliNotAvailableKey = "toolwindow.error.claude.cli",
      selectedIcon = AirSharedCoreIcons.Claude,
      idleIcon = AirSharedCoreIcons.ClaudeGray,
      fullAccessActionKey = "toolwindow.action.new.thread.claude.full.access",
      fullAccessModeDescriptionKey = "toolwindow.action.new.thread.claude.full.access.mode",
    )
  override val launchCapabilities: AgentThreadLaunchCapabilities =
    AgentThreadLaunchCapabilities(
      supportedModes = setOf(
        AgentThreadLaunchMode.DEFAULT,
        AgentThreadLaunchMode.FULL_ACCESS,
      ),
      hasPlanMode = true,
    )
  override val displayPriority: Int = 1
  override val cliVisibilityPolicy: AgentCliVisibilityPolicy =
    AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE
  override val enabledByDefault: Boolean = false
  override val refreshPolicy: AgentThreadRefreshPolicy =
    AgentThreadRefreshPolicy.EVENTUALLY_CONSISTENT_CLI_INDEX
  override val fullAccessMarker: String = "--dangerously-skip-permissions"
  override val terminalAgentKey: String = "claude_code"
  override val subAgentOpenPolicy: AgentSubAgentOpenPolicy = AgentSubAgentOpenPolicy.OPEN_PARENT_SESSION

  /**
   * Delegates to the configured availability probe, which by default reports whether
   * the Claude executable can be found via the terminal resolver.
   */
  override suspend fun isCliAvailable(): Boolean = cliAvailableProbe()

  // The resolver is called once and both fields come from that single result, so a null path gives
  // isAvailable false with a null cliTarget, and any path gives true with that path as target.
  override suspend fun resolveCliAvailability(): AgentCliAvailability {
    val resolvedExecutable = cliExecutableResolver()
    return AgentCliAvailability(
      isAvailable = resolvedExecutable != null,
      cliTarget = resolvedExecutable,
    )
  }

  override suspend fun buildResumeLaunchSpec(threadId: String, launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    // A non-null job id means a daemon attach job already exists for this thread. In that case no
    // hook settings argument is created; otherwise one is requested for the thread id.
    val existingAttachJobId = daemonLauncher.findAttachJobId(threadId)
    // Launching uses executableResolver, whose default is
    // ClaudeCliSupport::resolveExecutableOrDefaultViaTerminalResolver, not the find-only resolvers
    // behind the availability checks; it may still return null.
    val resolvedExecutable = executableResolver()
    return buildClaudeResumeLaunchSpec(
      threadId = threadId,
      resolvedExecutable = resolvedExecutable,
      hookSettingsArgument = if (existingAttachJobId == null) resolveHookSettingsArgument(threadId) else null,
      existingAttachJobId = existingAttachJobId,
    )
  }

  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    // A fresh random UUID becomes the pending thread id. It is generated before the hook settings
    // are requested so that the hooks and the spec refer to the same id.
    val threadId = UUID.randomUUID().toString()
    val resolvedExecutable = executableResolver()
    // Unlike resume, a new thread always asks for a hook settings argument, since no attach job
    // can exist yet for a freshly generated id.
    val hookSettingsArgument = resolveHookSettingsArgument(threadId)
    return buildClaudeNewThreadLaunchSpec(
      launchMode = launchMode,
      resolvedExecutable = resolvedExecutable,
      pendingThreadId = threadId,
      hookSettingsArgument = hookSettingsArgument,
    )
  }

  // Runs the suspending provider on the IO dispatcher rather than the caller's context; a null
  // result from the provider passes through unchanged.
  private suspend fun resolveHookSettingsArgument(threadId: String): String? =
    withContext(Dispatchers.IO) { hookSettingsProvider(threadId) }
}
