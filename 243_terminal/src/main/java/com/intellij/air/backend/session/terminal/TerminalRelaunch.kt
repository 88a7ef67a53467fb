package com.intellij.air.backend.session.terminal

import com.intellij.air.backend.session.api.AgentTerminalResumeIntent
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.launch.AgentPromptLaunchSupports
import com.intellij.air.backend.session.launch.AgentThreadLaunchIntent
import com.intellij.air.backend.session.launch.AgentThreadLaunchOperation
import com.intellij.air.backend.session.launch.AgentThreadLaunchPlanner
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.terminal.SessionTerminalState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val LOG = logger<TerminalRelaunchLog>()

/**
 * Plans the launch that resumes a restored terminal session. When the pinned identity, a matching
 * launch setting and the agent session are all known, the resume is planned; otherwise, or when
 * planning fails for a launch that may repeat its startup command, the open's launch starts again.
 */
suspend fun planTerminalResume(
  ref: SessionRef,
  intent: AgentTerminalResumeIntent,
  state: SessionTerminalState,
): AgentThreadLaunchSpec {
  // Null when the recorded identity does not parse; that alone forces a fresh start.
  val pinned = parseAgentThreadIdentity(state.launch.expectedThreadIdentity)
  val agentId = pinned?.let { AgentId.fromOrNull(it.agentId) }
  // A launch setting names one agent, so one recorded for a different agent must not ride along.
  val launchSetting = intent.launchSettings?.takeIf { agentId != null && it.agentId == agentId }
  val agentSessionId = state.launch.agentSession
  if (pinned == null || agentId == null || launchSetting == null || agentSessionId == null) {
    // Starting again would replay the startup command, so a launch allowed to send it at most once
    // fails here instead.
    check(!intent.launchSpec.initialPromptAtMostOnce) { "The launch cannot repeat its startup command" }
    return startAgain(intent.launchSpec, agentId)
  }
  return try {
    withContext(Dispatchers.Default) {
      val plan = AgentThreadLaunchPlanner.plan(
        AgentThreadLaunchIntent(
          intent.projectPath,
          intent.projectDirectory ?: ref.localIdentity.projectDirectory,
          AgentThreadLaunchOperation.RESUME,
          pinned.threadId,
          launchSetting,
          agentSessionId,
        ),
        intent.openProject(),
      )
      // The planned spec keeps the open's at-most-once setting for the initial prompt.
      plan.launchSpec.copy(initialPromptAtMostOnce = intent.launchSpec.initialPromptAtMostOnce)
    }
  }
  catch (rethrown: Throwable) {
    // Cancellation and other control-flow exceptions propagate unchanged rather than being logged
    // and replaced by a fresh start.
    rethrowControlFlowException(rethrown)
    // Same rule as the early check: falling back would repeat the startup command, so the planning
    // failure surfaces.
    if (intent.launchSpec.initialPromptAtMostOnce) {
      throw rethrown
    }
    LOG.warn("Failed to plan the resume of the terminal session ${state.launch.expectedThreadIdentity} of $ref; the launch of the open starts again", rethrown)
    startAgain(intent.launchSpec, agentId)
  }
}

/**
 * The launch the open carried, set up again as a start. For a hosted writer fact, the agent's
 * route supplies the host runtime that drops the initial message; otherwise the launch is kept.
 */
private fun startAgain(launchSpec: AgentThreadLaunchSpec, agentId: AgentId?): AgentThreadLaunchSpec {
  val fact = launchSpec.writerFact
  if (fact == null || !fact.hosted) return launchSpec
  val hostId = fact.host
  if (hostId == null) return launchSpec
  // Without a parsed agent id or a registered support for it, the hosted launch is kept unchanged.
  val support = agentId?.let(AgentPromptLaunchSupports::find) ?: return launchSpec
  val runtime = support.writerHostRuntime(hostId)
  if (runtime == null) {
    LOG.warn("The writer fact $fact of a relaunch names a host that the route of $agentId supplies no runtime of, so the launch starts again as it is")
    return launchSpec
  }
  return runtime.withoutInitialMessage(launchSpec, support)
}

/**
 * Null when no open project matches the recorded location hash; the planner then receives no
 * project.
 */
fun AgentTerminalResumeIntent.openProject(): Project? =
  ProjectManager.getInstance().openProjects.firstOrNull { it.locationHash == projectLocationHash }
