/*
 * Holds the optional parts of a session message in an immutable value where every property has a
 * default, so callers can supply only the parts they have.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * phase and parentToolCallId default to SessionMessageField.Unchanged instead of null; attachments
 * and skills default to null, while attachmentDelta and contextItems default to empty lists.
 */
@ApiStatus.Internal
data class SessionMessageParts(
  val role: MessageRole? = null,
  val phase: SessionMessageField<AgentMessagePhase> = SessionMessageField.Unchanged,
  val workingGroupId: String? = null,
  val parentToolCallId: SessionMessageField<String> = SessionMessageField.Unchanged,
  val userPromptKind: SessionUserPromptKind? = null,
  val attachments: List<SessionMessageAttachment>? = null,
  val attachmentDelta: List<SessionMessageAttachment> = emptyList(),
  val contextItems: List<SessionPromptContextItem> = emptyList(),
  val promptText: String? = null,
  val skills: List<SessionMessageSkill>? = null,
  val cloudRunOnboardingMessageType: String? = null,
)
