/*
 * Converts message-chunk and turn-ended session events between their typed Raw bodies and flat
 * JSON payloads. decode picks decodeChunk or decodeTurnEnded by event type, and each reads its
 * keys from the payload, matching enum strings against a declared wire name or else the constant
 * name. encode goes the other way and writes only the fields that are set. The chunk fields
 * messagePhase and parentToolCallId go through SessionMessageEventCodec helpers, which are handed
 * one shared operations map that becomes a single "fieldOperations" object.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Encodes and decodes [SessionMessageChunk] and [SessionTurnEnded]
 * as the shared Raw-categorized [SessionEventBody.Message.Raw] body.
 */
@ApiStatus.Internal
object SessionRawMessageEventCodec {
  /**
   * Lists the only two event types decode accepts; with any other type, decode throws.
   */
  val TYPES: Set<SessionEventType> = setOf(SessionEventType.MessageChunk, SessionEventType.TurnEnded)

  /**
   * Lists every top-level key that encode can write for either body kind, "fieldOperations"
   * included.
   */
  val KEYS: Set<String> = setOf(
    "role",
    "contentDelta",
    "protocolMessageId",
    "protocolSessionId",
    "messageAddressedById",
    "messageOperation",
    "attachments",
    "attachmentDelta",
    "messagePhase",
    "collapseWorkingGroup",
    "cloudRunOnboardingMessageType",
    "parentToolCallId",
    "phase",
    "outcome",
    "previousProcessExited",
    "subagentsOutliveTurn",
    "fieldOperations",
  )

  /**
   * Both attachment keys are read in one call to payload.jsonObject and then looked up from that
   * single object.
   */
  private val ATTACHMENT_KEYS = listOf("attachments", "attachmentDelta")

  /**
   * error() throws IllegalStateException, so a caller should check TYPES before calling decode.
   */
  fun decode(type: SessionEventType, payload: SessionEventPayload): SessionEventBody.Message.Raw = when (type) {
    SessionEventType.MessageChunk -> decodeChunk(payload)
    SessionEventType.TurnEnded -> decodeTurnEnded(payload)
    else -> error("Unsupported SessionRawMessageEventCodec event: $type")
  }

  fun decodeChunk(payload: SessionEventPayload): SessionMessageChunk {
    val attachmentFields = payload.jsonObject(ATTACHMENT_KEYS)
    return SessionMessageChunk(
      // Enum values match by wire name when they declare one, otherwise by constant name.
      role = payload.string("role")?.let { raw ->
        MessageRole.entries.firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
      },
      contentDelta = payload.string("contentDelta"),
      protocolMessageId = payload.string("protocolMessageId"),
      protocolSessionId = payload.string("protocolSessionId"),
      addressedById = payload.boolean("messageAddressedById"),
      operation = SessionMessageOperation.fromWireValue(payload.string("messageOperation")),
      attachments = SessionMessageEventCodec.attachments(attachmentFields["attachments"]),
      attachmentDelta = SessionMessageEventCodec.attachments(attachmentFields["attachmentDelta"]).orEmpty(),
      phase = SessionMessageEventCodec.decodeMessageField(
        payload = payload,
        name = "messagePhase",
        value = payload.string("messagePhase")?.let { raw ->
          AgentMessagePhase.entries.firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
        },
      ),
      collapseWorkingGroup = payload.boolean("collapseWorkingGroup") == true,
      cloudRunOnboardingMessageType = payload.string("cloudRunOnboardingMessageType"),
      parentToolCallId = SessionMessageEventCodec.decodeMessageField(
        payload = payload,
        name = "parentToolCallId",
        value = payload.string("parentToolCallId"),
      ),
    )
  }

  fun decodeTurnEnded(payload: SessionEventPayload): SessionTurnEnded = SessionTurnEnded(
    phase = SessionTurnEndPhase.fromWireName(payload.string("phase")),
    outcome = payload.string("outcome")?.let { raw ->
      WorkingGroupOutcome.entries.firstOrNull { ((it as? SessionEventWireNamed)?.wireName ?: it.name) == raw }
    },
    previousProcessExited = payload.boolean("previousProcessExited"),
    subagentsOutliveTurn = payload.boolean("subagentsOutliveTurn"),
  )

  fun encode(body: SessionEventBody.Message.Raw): JsonObject = buildJsonObject {
    when (body) {
      is SessionMessageChunk -> {
        // This insertion-ordered map is shared by both putMessageField calls, so operations appear
        // in the order the fields are written.
        val operations = linkedMapOf<String, JsonElement>()
        body.role?.let { put("role", it.name) }
        body.contentDelta?.let { put("contentDelta", it) }
        body.protocolMessageId?.let { put("protocolMessageId", it) }
        body.protocolSessionId?.let { put("protocolSessionId", it) }
        body.addressedById?.let { put("messageAddressedById", it) }
        // When wireValue is null, no key is written, and decoding later passes null to
        // fromWireValue.
        body.operation.wireValue?.let { put("messageOperation", it) }
        body.attachments?.let { put("attachments", SessionMessageEventCodec.attachmentArray(it)) }
        if (body.attachmentDelta.isNotEmpty()) put("attachmentDelta", SessionMessageEventCodec.attachmentArray(body.attachmentDelta))
        SessionMessageEventCodec.putMessageField(this, "messagePhase", body.phase, operations) { JsonPrimitive(it.name) }
        if (body.collapseWorkingGroup) put("collapseWorkingGroup", true)
        body.cloudRunOnboardingMessageType?.let { put("cloudRunOnboardingMessageType", it) }
        SessionMessageEventCodec.putMessageField(this, "parentToolCallId", body.parentToolCallId, operations, ::JsonPrimitive)
        // The map is emitted only if at least one field recorded an operation; otherwise the key
        // is absent.
        if (operations.isNotEmpty()) put("fieldOperations", JsonObject(operations))
      }
      is SessionTurnEnded -> {
        // Phase is written by its wire name, the form that SessionTurnEndPhase.fromWireName reads
        // back in decodeTurnEnded.
        body.phase?.let { put("phase", it.wireName) }
        body.outcome?.let { put("outcome", it.name) }
        body.previousProcessExited?.let { put("previousProcessExited", it) }
        body.subagentsOutliveTurn?.let { put("subagentsOutliveTurn", it) }
      }
    }
  }
}
