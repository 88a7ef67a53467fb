/*
 * Describes the Junie CLI agent to the session framework as a singleton of fixed values: UI
 * strings and icons, launch modes, prompt and reasoning-effort options, the terminal session-mode
 * mapping, and how MCP config and skills reach the CLI. The last two come from constants in
 * JunieAgentDeclarationKt. The three CLI queries share one path: findCliExecutable and
 * isCliAvailable each call resolveCliAvailability. That method gets CLI info from
 * JunieCliSupport's terminal resolver and passes it to junieCliAvailability. No result is stored
 * between calls, so each query runs the resolution again.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.junie.common.JunieCliSupport
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentTerminalSkillsDelivery
import com.intellij.air.backend.session.api.MachineCliAgentDeclaration
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentOptionBadge
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.core.thread.SessionMcpGuidanceDelivery
import com.intellij.air.shared.prompt.AgentPromptEffortTraits
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptOptionMetadata
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentPromptTerminalSessionModeChoice
import com.intellij.air.shared.prompt.AgentPromptTerminalSessionModeMapping
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentSessionViewCapabilities
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.air.shared.session.JUNIE_AGENT_ID
import com.intellij.air.shared.session.expensiveEffortTrait
import com.intellij.platform.eel.EelDescriptor

internal object JunieAgentDeclaration : MachineCliAgentDeclaration {
  override val agentId = JUNIE_AGENT_ID
  override val presentation: AgentPresentation =
    createAgentPresentation(
      agentId,
      "toolwindow.agent.junie",
      "toolwindow.action.new.thread.junie",
      "toolwindow.error.junie.cli",
      AirSharedCoreIcons.Junie,
      AirSharedCoreIcons.JunieGray,
      newThreadFullAccessActionKey = "toolwindow.action.new.thread.junie.full.access",
      fullAccessModeKey = "toolwindow.action.new.thread.junie.full.access.mode",
    )

  /**
   * The writerHosts entry AIR_SESSION is what junieWriterHostEnabled and plansHostedJunieSession
   * test for, so removing it turns both false. The hosting file also builds its hosted-agent
   * descriptor from these capabilities at initialization.
   */
  override val launchCapabilities: AgentThreadLaunchCapabilities =
    AgentThreadLaunchCapabilities(
      setOf(AgentThreadLaunchMode.DEFAULT, AgentThreadLaunchMode.FULL_ACCESS),
      supportsResume = true,
      sessionMcpDelivery = JUNIE_SESSION_MCP_DELIVERY,
      sessionMcpGuidanceDelivery = SessionMcpGuidanceDelivery.None,
      sessionStoreKey = "junie",
      writerHosts = listOf(AgentWriterHost.AIR_SESSION),
      sessionIdFlags = listOf("--session-id"),
    )

  /**
   * Tags the "junie-lite" option with a FREE badge, and attaches the expensive-effort trait to the
   * MAX and ULTRA reasoning efforts.
   */
  override val promptOptionMetadata: AgentPromptOptionMetadata =
    AgentPromptOptionMetadata(
      mapOf("junie-lite" to AgentOptionBadge.preset(AgentOptionBadge.Kind.FREE)),
      mapOf(
        AgentPromptReasoningEffort.MAX to AgentPromptEffortTraits(expensiveEffortTrait()),
        AgentPromptReasoningEffort.ULTRA to AgentPromptEffortTraits(expensiveEffortTrait()),
      ),
    )

  /**
   * The terminal mode choices are built in the order of JUNIE_SESSION_MODES, and their ids are the
   * mode ids. The plan-mode option used here is the copy that does not require frontend
   * capabilities. There are two command registry keys, one for Unix and one for Windows.
   */
  override val promptLaunchCapabilities: AgentPromptLaunchCapabilities =
    AgentPromptLaunchCapabilities(
      setOf(
        AgentPromptReasoningEffort.LOW,
        AgentPromptReasoningEffort.MEDIUM,
        AgentPromptReasoningEffort.HIGH,
        AgentPromptReasoningEffort.XHIGH,
      ),
      supportsPlanMode = true,
      supportsSessionModes = true,
      supportsTerminalLaunch = true,
      agentOptions = listOf(JUNIE_PROMPT_PROVIDER_PLAN_MODE_OPTION),
      supportsCommands = true,
      terminalSessionModeMapping = AgentPromptTerminalSessionModeMapping(
        "brave_mode",
        // Each session mode maps to the "brave_mode" value: "true" for full access, "false" otherwise
        JUNIE_SESSION_MODES.map { mode ->
          AgentPromptTerminalSessionModeChoice(
            mode.id,
            (mode.id == JUNIE_FULL_ACCESS_MODE_ID).toString(),
            mode.kind,
            mode.displayName,
            mode.description,
          )
        },
      ),
      commandRegistryKeys = listOf("air.junie.command.unix", "air.junie.command.windows"),
    )

  /**
   * This is a getter, not a stored value, so each read builds a new AgentSessionViewCapabilities
   * with history support and a project-trust requirement.
   */
  override val terminalSessionViewCapabilities: AgentSessionViewCapabilities
    get() = AgentSessionViewCapabilities(
      supportsHistory = true,
      requiresProjectTrust = true,
    )
  override val displayPriority: Int = 2
  override val showsGoalTokenBudget: Boolean = true
  override val terminalAgentKey: String = "junie"
  /**
   * The same flag is named in the description of the "Brave" session mode.
   */
  override val fullAccessMarker: String = "--brave"
  override val canLoadThreadsWithoutCli: Boolean = true
  override val terminalDerivedActivity: Boolean = true
  override val automationSurface = AgentThreadInteractionSurfaces.NATIVE

  override val skillViewDirectoryName: String = "junie"
  override val terminalSkillsDelivery: AgentTerminalSkillsDelivery = JUNIE_TERMINAL_SKILLS_DELIVERY

  /**
   * Returns a path even when the CLI is below the minimum build, because junieCliAvailability
   * keeps the executable path in that case. It is null only when no CLI info was resolved.
   */
  override suspend fun findCliExecutable(environment: EelDescriptor): String? =
    resolveCliAvailability(environment).resolvedExecutablePath

  /**
   * False both when no CLI is found and when the one found is too old.
   */
  override suspend fun isCliAvailable(environment: EelDescriptor): Boolean =
    resolveCliAvailability(environment).available

  /**
   * Every CLI query ends here. A null result from the resolver becomes an unavailable result with
   * no path.
   */
  override suspend fun resolveCliAvailability(environment: EelDescriptor): AgentCliAvailability =
    junieCliAvailability(JunieCliSupport.resolveCliInfoViaTerminalResolver(environment))
}
