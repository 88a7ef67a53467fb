/*
 * Decides whether the command-monitor skill is on, checking the agent id and monitor support, and
 * separately exposes the current experiment flag.
 */
package com.intellij.aiagentextensions.skills.codex

import com.intellij.aiagentextensions.skills.experiments.AgentExtensionsExperimentFetcher
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object CodexMonitorSkill {
  const val SKILL_ID: String = "command-monitor"
  const val SERVER_NAME: String = "cmd_monitor"
  const val FULL_ACCESS_MODE_ID: String = "agent-full-access"

  /**
   * A missing support instance yields null, which fails the == true check, so the result is false.
   */
  fun appliesTo(agentId: String): Boolean =
    (agentId == "codex" || agentId == "codex-acp") && CodexMonitorSupport.getInstanceOrNull()?.isEnabled() == true

  val experimentEnabled: Boolean
    get() = AgentExtensionsExperimentFetcher.currentAssignment().commandMonitorEnabled
}
