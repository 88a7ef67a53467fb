/*
 * Describes how the Claude CLI agent is shown, launched and configured: which flags carry session
 * MCP config, guidance text and skill directories into its command lines, and which modes,
 * reasoning efforts and features it supports. The three delivery descriptors share one
 * prompt-boundary sentinel set. ClaudeAgentDeclaration exposes these descriptors alongside
 * presentation keys, launch capabilities and a mode-name map, and delegates CLI lookup to
 * ClaudeCliSupport.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.AgentTerminalSkillsCommandFlag
import com.intellij.air.backend.session.api.AgentTerminalSkillsDelivery
import com.intellij.air.backend.session.api.MachineCliAgentDeclaration
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.core.thread.SessionMcpConfigTarget
import com.intellij.air.shared.core.thread.SessionMcpDelivery
import com.intellij.air.shared.core.thread.SessionMcpGuidanceDelivery
import com.intellij.air.shared.prompt.AgentPromptEffortTraits
import com.intellij.air.shared.prompt.AgentPromptLaunchCapabilities
import com.intellij.air.shared.prompt.AgentPromptOptionMetadata
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentSessionViewCapabilities
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.air.shared.session.expensiveEffortTrait
import com.intellij.platform.eel.EelDescriptor
import org.jetbrains.annotations.ApiStatus

/**
 * By the usual command-line convention, "--" separates options from positional arguments such as
 * the prompt.
 */
const val CLAUDE_PROMPT_BOUNDARY: String = "--"

/**
 * The single sentinel given to all three delivery descriptors, so they agree on where the prompt
 * boundary is.
 */
val CLAUDE_PROMPT_BOUNDARY_TOKENS: Set<String> = setOf(CLAUDE_PROMPT_BOUNDARY)

/**
 * Passes the session MCP config as a file via --mcp-config, limited by commandNames to the attach
 * and run commands.
 */
@ApiStatus.Internal
val CLAUDE_SESSION_MCP_DELIVERY: SessionMcpDelivery.CommandFlag = SessionMcpDelivery.CommandFlag(
    flag = "--mcp-config",
    target = SessionMcpConfigTarget.FILE,
    promptBoundarySentinels = CLAUDE_PROMPT_BOUNDARY_TOKENS,
    commandNames = setOf("attach", "run"),
)

/**
 * Also used as the guidance flag below; launchCapabilities sets supportsAppendSystemPromptFlag to
 * true to match.
 */
const val CLAUDE_APPEND_SYSTEM_PROMPT_FLAG: String = "--append-system-prompt"

/**
 * Delivers a fixed guidance sentence through the append-system-prompt flag, with the same
 * prompt-boundary sentinel as the MCP config.
 */
@ApiStatus.Internal
val CLAUDE_SESSION_MCP_GUIDANCE_DELIVERY: SessionMcpGuidanceDelivery.CommandFlag = SessionMcpGuidanceDelivery.CommandFlag(
    flag = CLAUDE_APPEND_SYSTEM_PROMPT_FLAG,
    promptBoundarySentinels = CLAUDE_PROMPT_BOUNDARY_TOKENS,
    guidanceText = "If `air-session` is still connecting, call WaitForMcpServers for it first.",
)

/**
 * Private to this file and exposed only through terminalSkillsDelivery; passes the skills
 * directory with --add-dir, for the attach command only.
 */
private val CLAUDE_TERMINAL_SKILLS_DELIVERY = AgentTerminalSkillsCommandFlag(
    flag = "--add-dir",
    target = AgentTerminalSkillsCommandFlag.Target.VIEW,
    promptBoundarySentinels = CLAUDE_PROMPT_BOUNDARY_TOKENS,
    commandNames = setOf("attach"),
)

@ApiStatus.Internal
object ClaudeAgentDeclaration : MachineCliAgentDeclaration {
    override val agentId = CLAUDE_AGENT_THREAD_PROVIDER

    // Each argument except the agent id and the two icons is a message-bundle key; the icons come
    // in an active and a gray variant.
    override val presentation: AgentPresentation = createAgentPresentation(
      agentId = agentId,
      sessionDisplayNameKey = "toolwindow.agent.claude",
      newSessionActionKey = "toolwindow.action.new.thread.claude",
      cliErrorBundleKey = "toolwindow.error.claude.cli",
      activeIcon = AirSharedCoreIcons.Claude,
      inactiveIcon = AirSharedCoreIcons.ClaudeGray,
      fullAccessSessionActionKey = "toolwindow.action.new.thread.claude.full.access",
      fullAccessModeNameKey = "toolwindow.action.new.thread.claude.full.access.mode",
    )

    // Only two launch modes are supported; --session-id and --resume are the flags listed for
    // stripping when forking, and VISUAL names the editor variable.
    override val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(
      supportedLaunchModes = setOf(AgentThreadLaunchMode.DEFAULT, AgentThreadLaunchMode.FULL_ACCESS),
      supportsAppendSystemPromptFlag = true,
      usesNativePlanMode = true,
      sessionMcpDelivery = CLAUDE_SESSION_MCP_DELIVERY,
      sessionMcpGuidanceDelivery = CLAUDE_SESSION_MCP_GUIDANCE_DELIVERY,
      sessionRegistryAgentKey = "claude-code",
      supportedWriterHosts = listOf(AgentWriterHost.AIR_SESSION),
      forkTokenStrippingFlags = listOf("--session-id", "--resume"),
      textEditorEnvVar = "VISUAL",
    )

    // Three mode names map to STANDARD, so the map cannot be inverted to recover a single name
    // from a kind.
    override val acpModeKinds: Map<String, AgentModeKind> = mapOf(
        "auto" to AgentModeKind.AUTO_REVIEW,
        "default" to AgentModeKind.STANDARD,
        "acceptEdits" to AgentModeKind.STANDARD,
        "plan" to AgentModeKind.PLAN,
        "dontAsk" to AgentModeKind.STANDARD,
        "bypassPermissions" to AgentModeKind.FULL_ACCESS,
    )

    // Only MAX carries effort traits, the expensive marker; the other efforts have no entry here.
    override val promptOptionMetadata: AgentPromptOptionMetadata = AgentPromptOptionMetadata(
        effortTraits = mapOf(
            AgentPromptReasoningEffort.MAX to AgentPromptEffortTraits(expensiveEffortTrait()),
        ),
    )

    // Offers five effort levels, of which MAX alone is flagged expensive in promptOptionMetadata.
    override val promptLaunchCapabilities: AgentPromptLaunchCapabilities = AgentPromptLaunchCapabilities(
        supportedReasoningEfforts = setOf(
            AgentPromptReasoningEffort.LOW,
            AgentPromptReasoningEffort.MEDIUM,
            AgentPromptReasoningEffort.HIGH,
            AgentPromptReasoningEffort.XHIGH,
            AgentPromptReasoningEffort.MAX,
        ),
        supportsImageAttachments = true,
        supportsPlanMode = true,
    )

    override val displayPriority: Int = 1
    // The full-access marker is the literal CLI flag that skips permission prompts.
    override val fullAccessMarker: String = "--dangerously-skip-permissions"
    override val terminalAgentKey: String = "claude_code"
    override val reportsForksInSourceDirectories: Boolean = true
    override val terminalDerivedActivity: Boolean = true
    // A custom getter, so every read creates a new instance, unlike the stored values around it.
    override val terminalSessionViewCapabilities: AgentSessionViewCapabilities
        get() = AgentSessionViewCapabilities(true, true)
    override val showsTurnCost: Boolean = true
    override val modelNameLabelSuffixes: Boolean = true
    override val skillViewDirectoryName: String = "claude"
    override val terminalSkillsDelivery: AgentTerminalSkillsDelivery = CLAUDE_TERMINAL_SKILLS_DELIVERY

    // Delegates to the terminal resolver for the given environment and returns its nullable result
    // unchanged.
    override suspend fun findCliExecutable(environment: EelDescriptor): String? =
        ClaudeCliSupport.findExecutableViaTerminalResolver(environment)
}
