/*
 * Raw message event carrying one incremental update to a message, such as a role, a text delta,
 * protocol ids, attachments and display flags.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Every field has a default, so a chunk sets only what changed: operation defaults to Append,
 * while phase and parentToolCallId default to SessionMessageField.Unchanged.
 */
@ApiStatus.Internal
data class SessionMessageChunk(
  val role: MessageRole? = null,
  val contentDelta: String? = null,
  val protocolMessageId: String? = null,
  val protocolSessionId: String? = null,
  val addressedById: Boolean? = null,
  val operation: SessionMessageOperation = SessionMessageOperation.Append,
  val attachments: List<SessionMessageAttachment>? = null,
  val attachmentDelta: List<SessionMessageAttachment> = emptyList(),
  val phase: SessionMessageField<AgentMessagePhase> = SessionMessageField.Unchanged,
  val collapseWorkingGroup: Boolean = false,
  val cloudRunOnboardingMessageType: String? = null,
  val parentToolCallId: SessionMessageField<String> = SessionMessageField.Unchanged,
) : SessionEventBody.Message.Raw {
  override val type: SessionEventType
    get() = SessionEventType.MessageChunk
}
