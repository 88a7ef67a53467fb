/*
 * The possible outcomes of planning a terminal launch; two of them carry the launch profile to
 * use.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

internal sealed interface AgentTerminalLaunchPlan {
  data class Start(val profile: AgentPromptLaunchProfile) : AgentTerminalLaunchPlan
  data class SwitchToTerminalRoute(val profile: AgentPromptLaunchProfile) : AgentTerminalLaunchPlan
  data object CreateClaudeTerminalProfile : AgentTerminalLaunchPlan
  data object NoClaudeTerminal : AgentTerminalLaunchPlan
}
