/*
 * Turns reasoning-effort values into display text from AgentThreadsBundle. A recognized effort
 * always gets the bundle's localized string, and any other raw value falls back to the label the
 * agent supplied or to the raw value itself.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun reasoningEffortTitle(): String = AgentThreadsBundle.message("chat.input.selector.reasoning")

@ApiStatus.Internal
fun reasoningEffortPopupText(effort: AgentPromptReasoningEffort): String {
  // The when has no else branch, so each effort constant must have its own entry, and a constant
  // added later must get a message key here.
  return when (effort) {
    AgentPromptReasoningEffort.AUTO -> AgentThreadsBundle.message("reasoning.effort.auto")
    AgentPromptReasoningEffort.OFF -> AgentThreadsBundle.message("reasoning.effort.off")
    AgentPromptReasoningEffort.MINIMAL -> AgentThreadsBundle.message("reasoning.effort.minimal")
    AgentPromptReasoningEffort.LOW -> AgentThreadsBundle.message("reasoning.effort.low")
    AgentPromptReasoningEffort.MEDIUM -> AgentThreadsBundle.message("reasoning.effort.medium")
    AgentPromptReasoningEffort.HIGH -> AgentThreadsBundle.message("reasoning.effort.high")
    AgentPromptReasoningEffort.XHIGH -> AgentThreadsBundle.message("reasoning.effort.xhigh")
    AgentPromptReasoningEffort.MAX -> AgentThreadsBundle.message("reasoning.effort.max")
    AgentPromptReasoningEffort.ULTRA -> AgentThreadsBundle.message("reasoning.effort.ultra")
  }
}

/**
 * Resolves the reasoning-effort label for a raw value: a recognized effort is translated to its localized string, otherwise a non-blank
 * agent-provided label is passed through unchanged, falling back to the raw value.
 */
@ApiStatus.Internal
fun agentReasoningEffortLabel(rawValue: String, agentLabel: String?): String {
  // A recognized effort takes priority over whatever label the agent sent.
  rawValue.toAgentPromptReasoningEffortOrNull()?.let { return reasoningEffortPopupText(it) }
  // A blank label counts as missing. With rawValue "xyz", the agent label " " gives "xyz", and the
  // agent label "Deep" gives "Deep".
  return agentLabel?.takeIf(String::isNotBlank) ?: rawValue
}
