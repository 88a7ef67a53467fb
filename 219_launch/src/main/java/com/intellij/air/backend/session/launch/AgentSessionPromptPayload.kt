/*
 * Holds the prompt material delivered to a session: prompt text, display and user text, mode,
 * injected instructions, context items, inline image placements, skills and origin client, with
 * only prompt required.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedSkill
import com.intellij.air.shared.prompt.SessionOriginClient
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * displayText and userPrompt default to prompt, so AgentSessionPromptPayload("fix it") sets both
 * to "fix it". userAuthoredText has no such default and stays null unless passed.
 */
@ApiStatus.Internal
data class AgentSessionPromptPayload(
  @JvmField val prompt: String?,
  @JvmField val displayText: String? = prompt,
  @JvmField val mode: AgentInitialMessageMode = AgentInitialMessageMode.STANDARD,
  @JvmField val userPrompt: String? = prompt,
  @JvmField val injectedInstructions: String? = null,
  @JvmField val contextItems: List<AgentPromptSubmittedContextItem> = emptyList(),
  @JvmField val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
  @JvmField val skills: List<AgentPromptSubmittedSkill> = emptyList(),
  @JvmField val userAuthoredText: String? = null,
  @JvmField val originClient: SessionOriginClient? = null,
)
