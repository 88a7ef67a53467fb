/*
 * Mutable holder for launch profile settings being edited. Unset identifiers start as null,
 * launchMode starts as DEFAULT, reasoningEffort as AUTO, planMode as false and prompt as empty,
 * while planReasoningEffort, unlike reasoningEffort, may stay null.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort

internal class LaunchProfileDraft {
  var name: String? = null
  var agentId: String? = null
  var launchTargetId: String? = null
  var interactionSurfaceId: String? = null
  var launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT
  var modelId: String? = null
  var modelDisplayName: String? = null
  var reasoningEffort: AgentPromptReasoningEffort = AgentPromptReasoningEffort.AUTO
  var planReasoningEffort: AgentPromptReasoningEffort? = null
  var sessionModeId: String? = null
  var planMode: Boolean = false
  var agentOptionId: String? = null
  var prompt: String = ""
}
