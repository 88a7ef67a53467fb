package com.intellij.air.shared.session.events

import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.prompt.hasSubmittablePromptContent
import com.intellij.air.shared.session.SessionPromptPreference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.jetbrains.annotations.ApiStatus

/**
 * A prompt submitted into an active session.
 *
 * @property text Full prompt text.
 * @property displayText Prompt text that should be shown as the user's message. Null means the user message is [text].
 * @property contextItems Optional context snippets supplied with the prompt.
 * @property explicitContextItems Context items the user explicitly added.
 * @property inlineImagePlacements Placement metadata for inline images referenced by the prompt.
 * @property userPromptKind Classifies the source of the prompt.
 * @property mode Delivery mode for the prompt. Defaults to [AgentInitialMessageMode.STANDARD].
 * @property followUpQueueItemId Queue item id when redelivering a follow-up.
 * @property originAutomationId Automation id that originated this prompt, when applicable.
 * @property skills Skills supplied with this prompt.
 * @property redeliveredMessageId Existing message id when redelivering a follow-up.
 * @property promptPreferences Session preferences captured at submission time.
 * @property author Prompt author; not serialized.
 * @property originClient Originating client; not serialized.
 */
@SerialName("com.intellij.air.backend.session.api.SessionPromptRequest")
@Serializable
@ApiStatus.Internal
data class SessionPromptRequest(
  val text: String,
  val displayText: String? = null,
  val contextItems: List<SessionPromptContextItem> = emptyList(),
  val explicitContextItems: List<SessionPromptContextItem> = emptyList(),
  val inlineImagePlacements: List<AgentPromptInlineImagePlacement> = emptyList(),
  val userPromptKind: SessionUserPromptKind? = null,
  val mode: AgentInitialMessageMode = AgentInitialMessageMode.STANDARD,
  val followUpQueueItemId: String? = null,
  val originAutomationId: String? = null,
  val skills: List<SessionPromptSkill> = emptyList(),
  val redeliveredMessageId: String? = null,
  val promptPreferences: List<SessionPromptPreference> = emptyList(),
  @Transient val author: AgentPromptAuthor = AgentPromptAuthor.MACHINE,
  @Transient val originClient: SessionOriginClient? = null,
) {
  /**
   * Judges what the user would see (displayText, falling back to text), so a hidden text with a
   * blank displayText may still count as invisible. Only explicitContextItems count here, not
   * contextItems.
   */
  val hasVisibleUserMessage: Boolean
    get() = hasSubmittablePromptContent(
      displayText ?: text,
      explicitContextItems.isNotEmpty(),
    )

  /**
   * Unlike hasVisibleUserMessage, this ignores displayText. The full text is what gets sent, so it
   * can be true even when the visible message is empty.
   */
  val hasContentToSend: Boolean
    get() = hasSubmittablePromptContent(
      text,
      explicitContextItems.isNotEmpty(),
    )

  /**
   * Author is transient, so a deserialized request always carries the MACHINE default and this
   * returns null; only an in-process USER request yields text, preferring displayText over text.
   */
  fun userAuthoredText(): String? =
    if (author == AgentPromptAuthor.USER) displayText ?: text else null
}
