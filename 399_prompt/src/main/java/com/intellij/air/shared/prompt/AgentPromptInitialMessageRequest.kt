package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentModeKind
import kotlinx.serialization.Serializable

/**
 * Every field except prompt has a default, so payloads that omit them still decode, and any new
 * field needs a default to keep that true. Author defaults to MACHINE, so human-written prompts
 * must set it explicitly.
 */
@Serializable
data class AgentPromptInitialMessageRequest(
  @JvmField val prompt: String,
  @JvmField val displayText: String? = null,
  @JvmField val renderedContextEnvelope: AgentPromptRenderedContextEnvelope? = null,
  @JvmField val contextItems: List<AgentPromptSubmittedContextItem> = emptyList(),
  @JvmField val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
  @JvmField val skills: List<AgentPromptSubmittedSkill> = emptyList(),
  @JvmField val agentOptionIds: Set<String> = emptySet(),
  @JvmField val sessionModeId: String? = null,
  @JvmField val sessionModeKind: AgentModeKind = AgentModeKind.STANDARD,
  /**
   * Delivery reliability contract. When `true`, the backend must guarantee "deliver at most once":
   * any failure or uncertainty must fall back to "not sent", never to "maybe sent".
   *
   * Defaults to `false`.
   */
  @JvmField val atMostOnce: Boolean = false,
  @JvmField val author: AgentPromptAuthor = AgentPromptAuthor.MACHINE,
  @JvmField val authoredText: String? = null,
  /**
   * The [SessionOriginClient] the backend should stamp on the created session. `null` lets the
   * backend choose its default.
   */
  @JvmField val originClient: SessionOriginClient? = null,
)
