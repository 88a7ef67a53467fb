/*
 * Launch state is Ready, Pending on a set of waits, or Blocked with one reason.
 */
package com.intellij.air.frontend.prompt.ui

internal sealed interface AgentPromptLaunchReadiness {
  data object Ready : AgentPromptLaunchReadiness

  data class Pending(
    val waits: Set<AgentPromptLaunchWait>,
  ) : AgentPromptLaunchReadiness

  data class Blocked(
    val reason: AgentPromptLaunchBlockedReason,
  ) : AgentPromptLaunchReadiness
}
