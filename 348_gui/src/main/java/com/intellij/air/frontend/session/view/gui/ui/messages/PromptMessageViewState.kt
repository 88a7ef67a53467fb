package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpTranscriptDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiUserPromptKind

/**
 * Latest rendered prompt state for one transcript prompt card.
 *
 * @property prompt Submitted prompt text.
 * @property updatedAt Timestamp of the latest transcript mutation.
 * @property kind Transcript kind used for prompt styling/labels.
 * @property followUpDeliveryState Typed pending follow-up delivery state for the current prompt card.
 */
internal data class PromptMessageViewState(
  val prompt: String,
  val attachments: List<Attachment>,
  val skills: List<Skill> = emptyList(),
  val updatedAt: Long,
  val kind: ThreadGuiUserPromptKind?,
  val followUpDeliveryState: ThreadGuiFollowUpTranscriptDeliveryState? = null,
  val followUpUnconfirmedAttemptId: String? = null,
)
