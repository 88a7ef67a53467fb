/*
 * Holds an immutable snapshot of a user prompt for display: its text, attachments, skills with
 * their presentation lookup, timestamp, kind, follow-up delivery details and context items. Being
 * a data class, two snapshots compare equal when every field matches.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.prompt.ui.AgentSkillPresentationLookup
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.Skill
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpTranscriptDeliveryState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiUserPromptKind
import org.jetbrains.annotations.ApiStatus

/**
 * Only prompt, attachments, updatedAt and kind must be passed, and kind may be null; every other
 * field has a default.
 */
@ApiStatus.Internal
data class PromptMessageViewState(
  val prompt: String,
  val attachments: List<Attachment>,
  val skills: List<Skill> = emptyList(),
  val skillPresentations: AgentSkillPresentationLookup = AgentSkillPresentationLookup.EMPTY,
  val updatedAt: Long,
  val kind: ThreadGuiUserPromptKind?,
  val followUpDeliveryState: ThreadGuiFollowUpTranscriptDeliveryState? = null,
  val followUpUnconfirmedAttemptId: String? = null,
  val contextItems: List<ThreadGuiPromptContextItem> = emptyList(),
)
