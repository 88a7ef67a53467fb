package com.intellij.air.backend.session.terminal

import com.intellij.air.backend.prompt.api.AgentHostLaunchRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.air.shared.session.terminal.SessionTerminalLaunchPlan
import com.intellij.openapi.diagnostic.Logger

private val LOG: Logger = Logger.getInstance(TerminalWriterHost::class.java)

/**
 * True when the launch declares writer hosts and a parseable thread identity, but shows no draft
 * and has no bound agent session.
 */
internal fun resumeOfHostedSessionNamesNoAgentSession(
    capabilities: AgentThreadLaunchCapabilities?,
    plan: SessionTerminalLaunchPlan,
): Boolean =
    !capabilities?.writerHosts.isNullOrEmpty() &&
        !plan.showsDraft &&
        plan.agentSession == null &&
        plan.expectedThreadIdentity.parseAgentThreadIdentity() != null

/**
 * The agent of a plain CLI launch (no writer fact, a non-empty command, not the terminal's default
 * shell), or `null` otherwise.
 */
internal fun agentOfCliLaunch(launchSpec: AgentThreadLaunchSpec, plan: SessionTerminalLaunchPlan): String? =
    when {
        // A writer fact rules out a plain CLI launch before the command is looked at.
        launchSpec.writerFact != null -> null
        // An empty command or the default shell runs a shell, not an agent, so no agent is named.
        launchSpec.command.isEmpty() || launchSpec.useTerminalDefaultShell -> null
        else -> plan.expectedThreadIdentity.parseAgentThreadIdentity()?.agentId?.let { AgentId.fromOrNull(it) }?.value
    }

/** The agent resume for [plan], or null when there is no agent session or no prompt-launch support for [agentId]. */
private fun terminalResumeOf(
    ref: SessionRef,
    agentId: AgentId,
    launchSpec: AgentThreadLaunchSpec,
    plan: SessionTerminalLaunchPlan,
    workingDirectory: String?,
    workspaceId: SessionWorkspaceId,
): TerminalResume? {
    // Without a bound agent session there is nothing to resume.
    val agentSession = plan.agentSession ?: return null
    val support = AgentPromptLaunchSupports.find(agentId) ?: return null
    // Precedence is the explicit argument, then the spec's non-blank directory, then the project
    // path. For example, a null argument and a blank spec directory resolve to the project path.
    val effectiveWorkingDirectory =
        workingDirectory ?: launchSpec.workingDirectory?.takeUnless(String::isBlank)
            ?: ref.pathKey.projectPath
    // The spec is copied with the resolved directory so the request and its spec agree.
    return TerminalResume(
        support = support,
        request =
            AgentHostLaunchRequest.Resume(
                mode = ref.localIdentity,
                workspaceId = workspaceId,
                workingDirectory = effectiveWorkingDirectory,
                agentSessionId = agentSession.value,
                launchSpec = launchSpec.copy(workingDirectory = effectiveWorkingDirectory),
            ),
    )
}
