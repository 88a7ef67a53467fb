/*
 * Serializable request for submitting a prompt to a session, carrying the prompt text, an optional
 * display text, context items, inline image placements, preferences, skills and a send mode. Two
 * computed flags pass a text and whether explicit context items exist to
 * hasSubmittablePromptContent.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.hasSubmittablePromptContent
import com.intellij.air.shared.session.SessionPromptPreference
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class SessionPromptRequest(
  val text: String,
  val displayText: String? = null,
  val contextItems: List<SessionPromptContextItem> = emptyList(),
  val explicitContextItems: List<SessionPromptContextItem> = emptyList(),
  val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
  val promptPreferences: List<SessionPromptPreference> = emptyList(),
  val userPromptKind: SessionUserPromptKind? = null,
  val mode: AgentInitialMessageMode = AgentInitialMessageMode.STANDARD,
  val followUpQueueItemId: String? = null,
  val originAutomationId: String? = null,
  val skills: List<SessionPromptSkill> = emptyList(),
) {
  /**
   * Only explicitContextItems count here; contextItems never affect this check.
   */
  val hasContentToSend: Boolean
    get() = hasSubmittablePromptContent(text, explicitContextItems.isNotEmpty())

  /**
   * A non-null displayText is checked instead of text, so its result can differ from
   * hasContentToSend.
   */
  val hasVisibleUserMessage: Boolean
    get() = hasSubmittablePromptContent(displayText ?: text, explicitContextItems.isNotEmpty())
}
