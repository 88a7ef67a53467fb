package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptOptionMetadata
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentSessionViewCapabilities
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import org.jetbrains.annotations.ApiStatus

/** Shared agent metadata used to present known agents. */
@ApiStatus.Internal
interface AgentDeclaration {
  /** Agent id. */
  val agentId: String

  /**
   * Presentation data for the agent; it has no default, so every declaration must supply it.
   */
  val presentation: AgentPresentation

  /**
   * Application-level workspace of this agent; null by default. A non-null value makes
   * [applicationSession] true unless that property is overridden.
   */
  val applicationWorkspace: String?
    get() = null

  /**
   * By default this is true exactly when [applicationWorkspace] is set. Overriding one without the
   * other lets them disagree. toAgentDescriptorDto forwards only this flag, never the workspace
   * itself, so the runtime descriptor sees just this value.
   */
  val applicationSession: Boolean
    get() = applicationWorkspace != null

  /** Picker order (lower first); [Int.MAX_VALUE] by default. */
  val displayPriority: Int
    get() = Int.MAX_VALUE

  /** Launch-wiring toggles the generic launch paths branch on. */
  val launchCapabilities: AgentThreadLaunchCapabilities
    get() = AgentThreadLaunchCapabilities.DEFAULT

  /** CLI visibility intent of this agent. */
  val cliVisibilityPolicy: AgentCliVisibilityPolicy
    get() = AgentCliVisibilityPolicy.PROMINENT

  /** Backend daemon key for terminal launches; `null` by default. */
  val terminalAgentKey: String?
    get() = null

  /** Whether this agent is enabled unless a project override says otherwise. */
  val enabledByDefault: Boolean
    get() = true

  /** Marker shown for threads whose agent reports full-access launch behavior. */
  val fullAccessMarker: String?
    get() = null

  /** Side channels a launch can need, in declaration order. */
  val launchContributions: List<AgentLaunchContribution>
      get() = emptyList()

  /**
   * Route replacements applied after the selected launch profile resolves. Keys are the requested
   * routes.
   */
  val launchProfileRouteReplacements: Map<AgentLaunchRoute, AgentLaunchRoute>
    get() = emptyMap()

  /** Prompt/follow-up/fork option surface, or null. */
  val promptLaunchCapabilities: AgentPromptLaunchCapabilities?
    get() = null

  /** Prompt option metadata of this agent. */
  val promptOptionMetadata: AgentPromptOptionMetadata
    get() = AgentPromptOptionMetadata()

  /** Enumerate threads before the CLI binary is verified. */
  val canLoadThreadsWithoutCli: Boolean
    get() = false

  /** Index forks through the source-directory refresh channel. */
  val reportsForksInSourceDirectories: Boolean
    get() = false

  /** Interpret terminal CREATED/DELETED as activity/idle locally; false relies on provider bells. */
  val terminalDerivedActivity: Boolean
    get() = false

  /** Regex source for a provider session id rendered in an OSC terminal title, or null. */
  val terminalTitleSessionIdPattern: String?
    get() = null

  /** Whether pending Terminal launches keep the followed thread selected until refresh lands it. */
  val pendingThreadRefreshRetry: Boolean
    get() = true

  /** Session-view capabilities of this agent's terminal sessions. */
  val terminalSessionViewCapabilities: AgentSessionViewCapabilities
    get() = AgentSessionViewCapabilities.NONE

  /** Archive support. */
  val supportsArchive: Boolean
    get() = true

  /** Whether goal commands carry a token budget. */
  val showsGoalTokenBudget: Boolean
    get() = false

  /** Whether the agent reports per-turn token cost. */
  val showsTurnCost: Boolean
    get() = false

  /** Rename support. */
  val supportsRename: Boolean
    get() = true

  /** Optional automation surface that replaces the shared prompt/resume surface. */
  val automationSurface: AgentAutomationSurface?
    get() = null

  /** Whether subagent waits use the legacy `wait` tool. */
  val legacySubagentWaitTool: Boolean
    get() = false

  /** Display model names with a trailing context suffix, as `"<name> · <suffix>"`. */
  val modelNameLabelSuffixes: Boolean
    get() = false

  /** ACP mode ids whose kinds AIR owns regardless of the adapter's advertisement. */
  val acpModeKinds: Map<String, AgentModeKind>
    get() = emptyMap()

  /** Directory the host skill-view tool resolves skills under for this agent, or `null` when there is none. */
  val skillViewDirectoryName: String?
    get() = null

  /** Terminal-launch delivery of skills. */
  val terminalSkillsDelivery: AgentTerminalSkillsDelivery
    get() = AgentTerminalSkillsDelivery.None
}
