package com.intellij.air.backend.session.terminal

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.terminal.SessionTerminalLaunchPlan

/**
 * Prepares the writer launch of a terminal generation through the agent's prompt launch support.
 * Without a CLI agent or a resume for it, the launch spec is returned unchanged.
 */
object PromptSupportTerminalWriterPreparation : TerminalWriterPreparation {

  override suspend fun prepare(
    ref: SessionRef,
    launchSpec: AgentThreadLaunchSpec,
    plan: SessionTerminalLaunchPlan,
    workingDirectory: String?,
    workspaceId: SessionWorkspaceId,
  ): AgentThreadLaunchSpec {
    // Launches that aren't a CLI launch of an agent skip the prompt launch support entirely.
    val agentId = agentOfCliLaunch(launchSpec, plan) ?: return launchSpec
    val resume = terminalResumeOf(ref, agentId, launchSpec, plan, workingDirectory, workspaceId) ?: return launchSpec
    // The prepared spec keeps the working directory of the original launch spec.
    val prepared = resume.support.prepareWriterLaunch(resume.request)
    return prepared.copy(workingDirectory = launchSpec.workingDirectory)
  }
}
