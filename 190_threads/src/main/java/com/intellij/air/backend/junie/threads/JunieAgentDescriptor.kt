/*
 * Describes the Junie agent to the session framework: its identity, UI presentation keys,
 * supported launch modes and refresh policy, plus how to check the CLI and build terminal launch
 * specs. Availability comes from the injected cliInfoResolver and is gated on the CLI's minimum
 * build. Launch specs take a base command from resolveCommand and pass it to JunieCliSupport's
 * resume or new-session builder, paired with its override environment. The resolvers are
 * constructor parameters with defaults, so callers can swap them.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.junie.common.JunieCliCommand
import com.intellij.air.backend.junie.common.JunieCliInfo
import com.intellij.air.backend.junie.common.JunieCliSupport
import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadRefreshPolicy
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.air.shared.session.JUNIE_AGENT_ID
import com.intellij.openapi.diagnostic.Logger

/**
 * The resolvers are suspend lambdas called again on every availability check or launch; nothing
 * here caches their results.
 */
class JunieAgentDescriptor(
  override val threadSource: AgentSessionSource = JunieSessionSource(),
  private val executableResolver: (suspend () -> String?)? = null,
  private val cliInfoResolver: suspend () -> JunieCliInfo? = JunieCliSupport::resolveCliInfoViaTerminalResolver,
  override val promptLaunchSupport: AgentPromptLaunchSupport = JuniePromptLaunchSupport(),
  private val commandResolver: suspend () -> JunieCliCommand = JunieCliSupport::resolveCommandOrDefaultViaTerminalResolver,
) : AgentDescriptor, AgentPromptLaunchAware {
  override val agentId: String = JUNIE_AGENT_ID
  override val displayPriority: Int
    get() = 2

  override val presentation: AgentPresentation = createAgentPresentation(
    agentId = agentId,
    displayNameKey = "toolwindow.agent.junie",
    newThreadTooltipKey = "toolwindow.action.new.thread.junie",
    cliMissingMessageKey = "toolwindow.error.junie.cli",
    icon = AirSharedCoreIcons.Junie,
    mutedIcon = AirSharedCoreIcons.JunieGray,
    fullAccessActionKey = "toolwindow.action.new.thread.junie.full.access",
    fullAccessTooltipKey = "toolwindow.action.new.thread.junie.full.access.mode",
  )
  /**
   * These two modes are the only ones the builders tell apart: FULL_ACCESS turns on the fullAccess
   * flag, and any other mode leaves it off.
   */
  override val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(
    supportedLaunchModes = setOf(AgentThreadLaunchMode.DEFAULT, AgentThreadLaunchMode.FULL_ACCESS),
    canCustomizeTitleGenerationCommand = true,
  )
  override val cliVisibilityPolicy: AgentCliVisibilityPolicy
    get() = AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE
  override val enabledByDefault: Boolean
    get() = false
  override val refreshPolicy: AgentThreadRefreshPolicy
    get() = AgentThreadRefreshPolicy.EVENTUALLY_CONSISTENT_CLI_INDEX

  override val terminalAgentKey: String
    get() = "junie"
  override val fullAccessMarker: String
    get() = "--brave"

  /**
   * Keeps only the flag, so the resolved executable path that resolveCliAvailability may report is
   * dropped here.
   */
  override suspend fun isCliAvailable(): Boolean {
    return resolveCliAvailability().available
  }

  /**
   * There are three outcomes: a null cliInfo gives unavailable with no executable; a build at or
   * above the minimum, or one with no version, gives available with the executable; a build below
   * the minimum gives unavailable but still reports where the executable was found.
   */
  suspend fun resolveCliAvailability(): AgentCliAvailability {
    val cliInfo = cliInfoResolver() ?: return AgentCliAvailability(available = false)
    // A missing version is not treated as too old, because only isBelowMinimumBuild decides
    // rejection; the log records that assumption.
    if (!cliInfo.isBelowMinimumBuild()) {
      if (cliInfo.version == null) {
        LOG.info("Junie CLI at ${cliInfo.executable} reported no build version; Air assumes ${JunieCliSupport.MINIMUM_CLI_VERSION} or newer")
      }
      return AgentCliAvailability(
        available = true,
        resolvedCliExecutable = cliInfo.executable,
      )
    }
    LOG.info(
      "Junie CLI ${cliInfo.version} at ${cliInfo.executable} is below ${JunieCliSupport.MINIMUM_CLI_VERSION}; the terminal launch is unavailable",
    )
    return AgentCliAvailability(
      available = false,
      resolvedCliExecutable = cliInfo.executable,
    )
  }

  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec {
    // The thread id is passed through unchanged, and the base command is resolved fresh for each
    // launch.
    val commandSpec = JunieCliSupport.buildResumeCommand(
      threadId = threadId,
      fullAccess = launchMode == AgentThreadLaunchMode.FULL_ACCESS,
      baseCommand = resolveCommand(),
    )
    // New and resumed threads get the same override environment, so both launch paths see
    // identical variables.
    val env = JunieCliSupport.commandOverrideEnv()
    return AgentThreadLaunchSpec(
      command = commandSpec,
      environment = env,
    )
  }

  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    val commandSpec = JunieCliSupport.buildNewSessionCommand(
      fullAccess = launchMode == AgentThreadLaunchMode.FULL_ACCESS,
      baseCommand = resolveCommand(),
    )
    val env = JunieCliSupport.commandOverrideEnv()
    return AgentThreadLaunchSpec(
      command = commandSpec,
      environment = env,
    )
  }

  // An explicitly resolved executable wins; otherwise fall back to the command resolver.
  private suspend fun resolveCommand(): JunieCliCommand {
    // If executableResolver is absent or returns null, the chain falls through to commandResolver.
    // For example, a resolver returning "/opt/junie" yields JunieCliCommand("/opt/junie"), while
    // one returning null uses the default resolution.
    return executableResolver?.invoke()?.let { JunieCliCommand(it) }
           ?: commandResolver()
  }
}

/**
 * A top-level private logger is shared by every instance and used only by the availability
 * messages.
 */
private val LOG = Logger.getInstance(JunieAgentDescriptor::class.java)
