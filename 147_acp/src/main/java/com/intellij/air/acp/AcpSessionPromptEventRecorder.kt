/*
 * Writes a prompt's events to a session event log through an AcpSessionEventWriter and returns the
 * user message id that the turn is keyed by. recordPromptStart picks that id, adds the user
 * message or attaches context to an existing one, may backfill a derived title, and then emits a
 * thread start event. recordMessage and recordConnectionFailure share one payload builder, so
 * every message delta carries the same fields. The runtime store is read only to find the session
 * entry used for the title backfill.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionPromptSkill
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionUserPromptKind
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.SessionPromptTranscriptCodec
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.openapi.diagnostic.Logger
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpSessionPromptEventRecorder(
  private val runtimeStore: AcpSessionRuntimeStore,
) {
  /**
   * Returns the user message id for the turn; callers that already recorded the message pass it as
   * existingMessageId, so no duplicate message is written.
   */
  fun recordPromptStart(
    writer: AcpSessionEventWriter,
    context: AcpOperationContext,
    service: SessionEventLog,
    ref: SessionRef,
    request: SessionPromptRequest,
    existingMessageId: String? = null,
    reason: String? = null,
  ): String {
    val threadId = ref.getSessionId()
    if (existingMessageId == null) {
      LOG.info("[${threadId}] sendPrompt recording user message after ACP connection")
    }

    val displayText = request.displayText ?: request.text
    // The id is chosen in order: existingMessageId "m1" wins; if it is null, followUpQueueItemId
    // "q7"; if both are null, a fresh "user-<uuid>".
    val userMessageId = existingMessageId
      ?: request.followUpQueueItemId
      ?: "user-${UUID.randomUUID()}"
    // Copying the context with the chosen id tags every later event of this turn, including
    // threadStarted, with the same user message.
    val turnContext = context.copy(userMessageId = userMessageId)
    // A new user message is written only when no id came from the caller or the follow-up queue
    // and the request has a visible user message.
    if (existingMessageId == null && request.followUpQueueItemId == null && request.hasVisibleUserMessage) {
      recordMessage(
        writer = writer,
        context = turnContext,
        threadId = threadId,
        source = EventSource.User,
        role = "User",
        text = displayText,
        userPromptKind = request.userPromptKind,
        contextItems = request.explicitContextItems,
        skills = request.skills,
        messageId = userMessageId,
        rawText = request.text,
      )
    }
    // The user message already exists; attach context items and skills to it with an empty delta.
    if (existingMessageId != null && request.followUpQueueItemId == null && (request.explicitContextItems.isNotEmpty() || request.skills.isNotEmpty())) {
      writer.messageDelta(
        turnContext,
        EventSource.User,
        buildJsonObject {
          put("messageId", existingMessageId)
          put("role", "User")
          put("contentDelta", "")
          SessionPromptTranscriptCodec.writeAttachments(this, request.explicitContextItems)
          SessionPromptTranscriptCodec.writeContextItems(this, request.explicitContextItems)
          SessionPromptTranscriptCodec.writePromptText(this, request.text, displayText)
          SessionPromptTranscriptCodec.writeSkills(this, request.skills)
        },
      )
    }

    // The title backfill runs only when the displayed text is non-blank and the runtime store
    // holds an entry for this session.
    if (displayText.isNotBlank()) {
      val entry = runtimeStore.get(ref)?.entry
      if (entry != null) {
        backfillDerivedTitleIfNeeded(service, threadId, entry.displayName, context, writer)
      }
    }
    // The thread start is written after the message events, so the turn refers to a user message
    // that has already been recorded; reason is added only when it is non-null.
    val started = writer.threadStarted(
      turnContext,
      buildJsonObject {
        put("messageId", userMessageId)
        reason?.let { put("reason", it) }
      },
    )
    LOG.info("[${threadId}] sendPrompt queued locally: userMessageId=$userMessageId, startedSeq=${started.projectionSequence}, projectionAfter=${service.projection(threadId).debugSummary()}")
    return userMessageId
  }

  /**
   * When no id is passed, one is made from the role, e.g. role "System" gives "system-<uuid>".
   */
  fun recordMessage(
    writer: AcpSessionEventWriter,
    context: AcpOperationContext,
    threadId: SessionId,
    source: EventSource,
    role: String,
    text: String,
    userPromptKind: SessionUserPromptKind? = null,
    contextItems: List<SessionPromptContextItem> = emptyList(),
    skills: List<SessionPromptSkill> = emptyList(),
    messageId: String = "${role.lowercase()}-${UUID.randomUUID()}",
    rawText: String? = null,
  ): String {
    val result = writer.message(
      context,
      source,
      messageId,
      messageDeltaPayload(messageId, role, text, userPromptKind, contextItems, skills, rawText),
    )
    // The log line reads the sequence numbers of the first two envelopes returned by message,
    // labelled as the delta and completion events.
    LOG.info("[${threadId}] recorded message: source=$source, role=$role, messageId=$messageId, textLength=${text.length}, deltaSeq=${result.envelopes[0].seq}, completedSeq=${result.envelopes[1].seq}")
    return messageId
  }

  fun recordConnectionFailure(
    writer: AcpSessionEventWriter,
    context: AcpOperationContext,
    threadId: SessionId,
    error: Throwable,
  ) {
    // A startup failure is shown as a System message from the Runtime source, with the error's
    // diagnostic text appended.
    recordMessage(
      writer = writer,
      context = context,
      threadId = threadId,
      source = EventSource.Runtime,
      role = "System",
      text = "ACP session failed to start: ${error.toDiagnosticText()}",
      userPromptKind = null,
      contextItems = emptyList(),
      skills = emptyList(),
    )
  }

  /**
   * Builds the JSON delta shared by all recorded messages; attachments, context items and skills
   * are written by the transcript codec from the given lists.
   */
  private fun messageDeltaPayload(
    messageId: String,
    role: String,
    text: String,
    userPromptKind: SessionUserPromptKind?,
    contextItems: List<SessionPromptContextItem>,
    skills: List<SessionPromptSkill>,
    rawText: String? = null,
  ): JsonObject = buildJsonObject {
    put("messageId", messageId)
    put("role", role)
    put("contentDelta", text)
    // The prompt kind is stored by its enum name.
    userPromptKind?.let { put("userPromptKind", it.name) }
    SessionPromptTranscriptCodec.writeAttachments(this, contextItems)
    SessionPromptTranscriptCodec.writeContextItems(this, contextItems)
    // The prompt text is written only when rawText is given, pairing the raw text with the shown
    // text; recordPromptStart passes request.text here.
    rawText?.let { SessionPromptTranscriptCodec.writePromptText(this, it, text) }
    SessionPromptTranscriptCodec.writeSkills(this, skills)
  }

  private companion object {
    private val LOG = Logger.getInstance(AcpSessionPromptEventRecorder::class.java)
  }
}
