/*
 * Carries the context items to add, the target to add them to, and optional prompt text.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptAddContextTargetCandidate
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedText

/**
 * Both target and promptText may be null. As a data class, equality compares all three fields.
 */
data class AgentPromptAddContextRequest(
  @JvmField val contextItems: List<AgentPromptContextItem>,
  @JvmField val target: AgentPromptAddContextTargetCandidate?,
  @JvmField val promptText: AgentPromptSubmittedText? = null,
)
