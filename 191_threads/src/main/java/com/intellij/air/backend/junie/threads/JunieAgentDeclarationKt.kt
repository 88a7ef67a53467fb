/*
 * Constants read by JunieAgentDeclaration. They tell the CLI where to find MCP config and skills
 * through command-line flags, list the two session modes, and define a plan-mode prompt option
 * tuned for Junie.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.session.api.AgentTerminalSkillsCommandFlag
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.SessionMcpConfigTarget
import com.intellij.air.shared.core.thread.SessionMcpDelivery
import com.intellij.air.shared.prompt.AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION
import com.intellij.air.shared.prompt.AgentPromptAgentOption
import com.intellij.air.shared.session.AgentPromptSessionModeChoice

import org.jetbrains.annotations.ApiStatus

/**
 * The MCP config is passed as a directory through --mcp-location, and only to the "run" and
 * "attach" subcommands.
 */
@ApiStatus.Internal
internal val JUNIE_SESSION_MCP_DELIVERY: SessionMcpDelivery.CommandFlag =
  SessionMcpDelivery.CommandFlag(
    commandFlag = "--mcp-location",
    targetKind = SessionMcpConfigTarget.DIRECTORY,
    startSubcommands = setOf("run", "attach"),
  )

internal val JUNIE_TERMINAL_SKILLS_DELIVERY: AgentTerminalSkillsCommandFlag =
  AgentTerminalSkillsCommandFlag(
    commandFlag = "--skill-location",
    target = AgentTerminalSkillsCommandFlag.Target.SKILLS_DIRECTORY,
  )

/**
 * The mode list and the brave_mode mapping both compare against this id. If one side were renamed
 * and the other not, every mode would map to "false".
 */
internal const val JUNIE_FULL_ACCESS_MODE_ID: String = "FULL_ACCESS"

internal val JUNIE_SESSION_MODES: List<AgentPromptSessionModeChoice> = listOf(
  AgentPromptSessionModeChoice(
    id = "DEFAULT",
    displayName = "Default",
    description = "Ask before actions that require confirmation",
    kind = AgentModeKind.STANDARD,
  ),
  AgentPromptSessionModeChoice(
    id = JUNIE_FULL_ACCESS_MODE_ID,
    displayName = "Brave",
    description = "Run with --brave and skip permission confirmations",
    kind = AgentModeKind.FULL_ACCESS,
  ),
)

/**
 * Copies the shared plan-mode option and turns off requiresFrontendCapabilities. All other fields
 * are kept as they are.
 */
internal val JUNIE_PROMPT_PROVIDER_PLAN_MODE_OPTION: AgentPromptAgentOption =
  AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION.copy(
    requiresFrontendCapabilities = false,
  )
