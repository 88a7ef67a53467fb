package com.intellij.air.backend.session.terminal

import com.intellij.air.backend.prompt.api.AgentPromptLaunchException
import com.intellij.air.backend.prompt.api.launchSpecOrNull
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.terminal.SessionTerminalLaunchPlan

/**
 * Host step for a terminal generation of an agent that declares writer hosts: runs the agent's
 * host launch through its prompt launch support and turns the outcome into the launch the
 * terminal starts, a refusal, or an unresolved result.
 */
object PromptSupportTerminalWriterHost : TerminalWriterHost {

  override fun hostStep(
    ref: SessionRef,
    launchSpec: AgentThreadLaunchSpec,
    plan: SessionTerminalLaunchPlan,
    workingDirectory: String?,
    workspaceId: SessionWorkspaceId,
  ): TerminalHostStep? {
    val agentId = agentOfCliLaunch(launchSpec, plan) ?: return null
    val capabilities = Agents.declaration(agentId)?.launchCapabilities
    // A missing declaration or missing capabilities count as no writer hosts, so no host step.
    if (capabilities?.writerHosts.isNullOrEmpty()) return null
    // A resumed generation whose plan names no agent session gets no host step; the terminal
    // starts a plain CLI instead, which is worth a warning.
    if (resumeOfHostedSessionNamesNoAgentSession(capabilities, plan)) {
      LOG.warn("Terminal generation of $ref resumes the session ${plan.expectedThreadIdentity} of $agentId, but its plan names no agent session. So the host step does not run, and the terminal starts a plain CLI beside the writer of the session that can still run")
      return null
    }
    // Without a resume for this launch there is nothing to host, so the terminal gets no host
    // step.
    val resume = terminalResumeOf(ref, agentId, launchSpec, plan, workingDirectory, workspaceId) ?: return null
    // The host launch runs only when host() is called, not when the step is built.
    return object : TerminalHostStep {
      override suspend fun host(): TerminalHostOutcome {
        val launched = try {
          resume.support.hostLaunch(resume.request)
        }
        catch (e: AgentPromptLaunchException) {
          // Only AgentPromptLaunchException becomes a refusal; any other exception propagates out
          // of host().
          return TerminalHostOutcome.Refused(e.error, e.userMessage)
        }
        val spec = launchSpecOrNull(launched, launchSpec)
        // A null spec gives Unresolved rather than a launch of the original spec.
        return if (spec != null) TerminalHostOutcome.Launch(spec) else TerminalHostOutcome.Unresolved
      }
    }
  }
}
