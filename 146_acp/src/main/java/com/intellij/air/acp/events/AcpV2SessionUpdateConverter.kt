/*
 * Converts ACP v2 session updates into session event drafts for messages, tool calls, plans,
 * metadata and failures. sessionUpdate picks the effective metadata for the update, asks the
 * metadata mapper for extension events, and dispatches on the update variant. It then appends a
 * failure row for an idle state that ended in error and merges everything with carrier-level
 * failures through the mapper. Tool updates become raw output events, an optional raw-output
 * clear, and a field patch whose fieldOperations mark cleared or appended fields. Throughout,
 * MaybeUndefined separates absent, explicit null and present values, and only the last two touch
 * the produced payloads.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.v2.ContentBlock
import com.agentclientprotocol.model.v2.ContentChunk
import com.agentclientprotocol.model.v2.DiffChangeOperation
import com.agentclientprotocol.model.v2.DiffPatch
import com.agentclientprotocol.model.v2.DiffPatchFormat
import com.agentclientprotocol.model.v2.MaybeUndefined
import com.agentclientprotocol.model.v2.PlanEntryPriority
import com.agentclientprotocol.model.v2.PlanEntryStatus
import com.agentclientprotocol.model.v2.PlanUpdateContent
import com.agentclientprotocol.model.v2.SessionUpdate
import com.agentclientprotocol.model.v2.StateUpdate
import com.agentclientprotocol.model.v2.ToolCallContent
import com.agentclientprotocol.model.v2.ToolCallContentChunk
import com.agentclientprotocol.model.v2.ToolCallStatus
import com.agentclientprotocol.model.v2.ToolCallUpdate
import com.agentclientprotocol.model.v2.ToolKind
import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.JsonRpcError
import com.agentclientprotocol.rpc.JsonRpcErrorCode
import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.acpPlanDraft
import com.intellij.air.acp.acpReportedPlan
import com.intellij.air.acp.withAcpMarkdown
import com.intellij.air.acp.events.session.V2SessionMetadataMapper
import com.intellij.air.acp.events.session.boundedFailureDetails
import com.intellij.air.acp.events.session.boundedFailureTitle
import com.intellij.air.shared.core.agentPathOf
import com.intellij.air.shared.session.diff.SessionFileOperation
import com.intellij.air.shared.session.diff.SessionFilePatch
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionDiffContent
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionFailureEventCodec
import com.intellij.air.shared.session.events.SessionFailureUpdated
import com.intellij.air.shared.session.events.SessionMessageAttachment
import com.intellij.air.shared.session.events.SessionMessageChunk
import com.intellij.air.shared.session.events.SessionMessageOperation
import com.intellij.air.shared.session.events.SessionMessageParts
import com.intellij.air.shared.session.events.SessionPlanItem
import com.intellij.air.shared.session.events.SessionPlanRemoved
import com.intellij.air.shared.session.events.SessionPlanUpdated
import com.intellij.air.shared.session.events.SessionToolCallUpdated
import com.intellij.air.shared.session.events.SessionToolFieldOperation
import com.intellij.air.shared.session.events.rawToolContentText
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

/**
 * Holds the settings and a metadata mapper; the private constructor lets withSettings hand an
 * existing mapper to a new converter.
 */
@ApiStatus.Internal
class AcpV2SessionUpdateConverter private constructor(
  val settings: AcpConverterSettings,
  private val metadata: V2SessionMetadataMapper,
) {
  /**
   * Builds a fresh mapper, so a converter created this way shares no mapper with any other
   * converter.
   */
  constructor(settings: AcpConverterSettings = AcpConverterSettings()) : this(settings, V2SessionMetadataMapper())

  /**
   * Both helpers are built from the settings at construction, so a settings change needs a new
   * converter instead of mutation.
   */
  private val providerMetadata = AcpProviderMetadataSupport(settings.providerMetadataDecoders)
  private val toolMetadata = AcpToolMetadataEventSupport(settings)

  /**
   * Compares settings with equals and returns this on a match; otherwise the new converter
   * rebuilds the settings-based helpers but keeps the same mapper instance, so whatever the mapper
   * holds carries over.
   */
  fun withSettings(settings: AcpConverterSettings): AcpV2SessionUpdateConverter =
    if (settings == this.settings) this else AcpV2SessionUpdateConverter(settings, this.metadata)

  fun resetTurn() = metadata.resetTurn()

  fun discardProtocolClientState() = metadata.discardProtocolClientState()

  /**
   * Reports only carrier-level failures; sessionUpdate passes its carrierMeta to the same mapper
   * call.
   */
  fun sessionFailure(meta: JsonElement?): List<SessionEventDraft> = metadata.sessionFailure(meta)

  /**
   * The two file-change report arguments only reach mapExtensions. toolState is the accumulated
   * tool call used for derived fields; without it the update stands in, or a bare update holding
   * only the id for content chunks. messageMetadata is stored message metadata, and Undefined
   * means none is known yet.
   */
  fun sessionUpdate(
    agentSessionId: String,
    update: SessionUpdate,
    carrierMeta: JsonElement? = null,
    expectedAgentFileChangeReportRequestId: String? = null,
    requireAgentFileChangeReportCorrelation: Boolean = false,
    toolState: ToolCallUpdate? = null,
    messageMetadata: MaybeUndefined<JsonElement> = MaybeUndefined.Undefined,
  ): List<SessionEventDraft> {
    // The effective metadata is resolved once and shared by the extension mapping and most
    // standard conversions; full messages instead go through messageMeta.
    val meta = updateMeta(update, carrierMeta)
    val extensions = metadata.mapExtensions(
      meta,
      expectedAgentFileChangeReportRequestId,
      requireAgentFileChangeReportCorrelation,
    )
    // StateUpdate and Unknown yield no standard events, but a StateUpdate can still produce a
    // failure row through foregroundFailure.
    val standard = when (update) {
      is SessionUpdate.UserMessageChunk -> messageChunk(agentSessionId, update.chunk, MessageRole.User, meta)
      is SessionUpdate.AgentMessageChunk -> messageChunk(agentSessionId, update.chunk, MessageRole.Agent, meta)
      is SessionUpdate.AgentThoughtChunk -> messageChunk(agentSessionId, update.chunk, MessageRole.Runtime, meta)
      is SessionUpdate.UserMessage -> message(agentSessionId, update.message.messageId.value, update.message.content, MessageRole.User, messageMeta(update.message._meta, messageMetadata, carrierMeta))
      is SessionUpdate.AgentMessage -> message(agentSessionId, update.message.messageId.value, update.message.content, MessageRole.Agent, messageMeta(update.message._meta, messageMetadata, carrierMeta))
      is SessionUpdate.AgentThought -> message(agentSessionId, update.thought.messageId.value, update.thought.content, MessageRole.Runtime, messageMeta(update.thought._meta, messageMetadata, carrierMeta))
      is SessionUpdate.ToolCallUpdate -> toolUpdate(update.update, meta, toolState ?: update.update)
      is SessionUpdate.ToolCallContentChunk -> toolContentChunk(update.chunk, meta, toolState ?: ToolCallUpdate(update.chunk.toolCallId))
      is SessionUpdate.PlanUpdate -> plan(update.update.plan, meta)
      is SessionUpdate.PlanRemoved -> listOf(acpPlanDraft(SessionPlanRemoved(update.removed.planId.value)))
      is SessionUpdate.ConfigOptionUpdate -> metadata.configOptions(update.update, settings.promptOptionMetadata)
      is SessionUpdate.AvailableCommandsUpdate -> metadata.availableCommands(update.update)
      is SessionUpdate.SessionInfoUpdate -> metadata.sessionInfo(update.update, carrierMeta)
      is SessionUpdate.UsageUpdate -> metadata.usage(update.update)
      is SessionUpdate.StateUpdate -> emptyList()
      is SessionUpdate.Unknown -> emptyList()
    }
    // Event order is extensions, then standard events, then the foreground failure, with carrier
    // failures merged in by the mapper.
    return metadata.combineSessionEvents(
      metadata.sessionFailure(carrierMeta),
      extensions + standard + foregroundFailure(agentSessionId, update),
    )
  }

  /**
   * Yields a row only when the update reads as an idle state whose stopReason is exactly "error";
   * every other update returns an empty list.
   */
  private fun foregroundFailure(agentSessionId: String, update: SessionUpdate): List<SessionEventDraft> {
    val idle = AcpV2SessionState.read(update) as? AcpV2SessionState.Idle ?: return emptyList()
    if (idle.stopReason != "error") return emptyList()
    val error = idle.error
    // Falls back to the generic internal-error message when the error is missing or
    // boundedFailureTitle returns null.
    val title = boundedFailureTitle(error?.message) ?: JsonRpcErrorCode.INTERNAL_ERROR.message
    // A name-based UUID over the session id and the error's string form, so the same error in the
    // same session always maps to the same row identity. A missing error contributes the text
    // "null".
    val identity = UUID.nameUUIDFromBytes("$agentSessionId:$error".toByteArray(Charsets.UTF_8)).toString()
    // Details prefer the error data over its message, for example "-32603: <data>", and are
    // bounded before use.
    val details = error?.let { boundedFailureDetails("${it.code}: ${it.data ?: it.message}") }
    val payload = error?.let { ACPJson.encodeToJsonElement(JsonRpcError.serializer(), it) }
    // Revision 1 with kind "prompt"; the full error is kept as the native payload when present.
    val row = SessionFailureUpdated(identity, 1, "prompt", title, details = details, nativePayload = payload)
    return listOf(SessionEventDraft(EventSource.Agent, row.type, SessionFailureEventCodec.encode(row)))
  }

  /**
   * Unsupported content gives an empty list. Text is appended as text, while an attachment is
   * appended with empty text and goes into attachmentDelta, not into attachments.
   */
  private fun messageChunk(agentSessionId: String, chunk: ContentChunk, role: MessageRole, meta: JsonElement?): List<SessionEventDraft> =
    messagePart(chunk.content, role)?.let { part ->
      val fields = messageParts(role, meta, SessionMessageOperation.Append)
      listOf(
        when (part) {
          is MessagePart.Text -> messageEvent(agentSessionId, chunk.messageId.value, part.value, fields, meta)
          is MessagePart.Attachment -> messageEvent(agentSessionId, chunk.messageId.value, "", fields.copy(attachmentDelta = listOf(part.value)), meta)
        },
      )
    } ?: emptyList()

  private fun messageMeta(
    patch: MaybeUndefined<JsonElement>,
    stored: MaybeUndefined<JsonElement>,
    carrierMeta: JsonElement?,
  ): JsonElement? {
    // Stored metadata wins once known; otherwise the message's own patch is applied.
    val current = when (stored) {
      MaybeUndefined.Undefined -> patch.patchMetadata(MaybeUndefined.Undefined)
      MaybeUndefined.Null, is MaybeUndefined.Value -> stored
    }
    // Undefined at this point falls back to carrierMeta, but an explicit null yields JsonNull and
    // does not fall back.
    return current.valueOr(carrierMeta)
  }

  /**
   * Content decides the operation. Undefined sends a Patch with empty text, so only
   * metadata-derived fields change. Null sends a Replace with no text or attachments. A value
   * sends a Replace built from the supported parts.
   */
  private fun message(
    agentSessionId: String,
    id: String,
    content: MaybeUndefined<List<ContentBlock>>,
    role: MessageRole,
    meta: JsonElement?,
  ): List<SessionEventDraft> {
    val fields = messageParts(role, meta, SessionMessageOperation.Patch)
    return when (content) {
      MaybeUndefined.Undefined -> listOf(messageEvent(agentSessionId, id, "", fields, meta, SessionMessageOperation.Patch))
      MaybeUndefined.Null -> listOf(replacedMessage(agentSessionId, id, emptyList(), fields, meta))
      is MaybeUndefined.Value -> listOf(
        replacedMessage(
          agentSessionId,
          id,
          content.value.mapNotNull {
            // Unsupported blocks are logged and dropped, so the replaced message holds only the
            // parts that converted.
            messagePart(it, role) ?: run {
              LOG.warn("Unsupported ACP v2 message content: ${it::class.simpleName}")
              null
            }
          },
          fields,
          meta,
        ),
      )
    }
  }

  /**
   * Texts are joined without a separator and attachments collected separately. For example, parts
   * Text("a"), Attachment(x), Text("b") give text "ab" and attachments [x], so the interleaving is
   * lost.
   */
  private fun replacedMessage(
    agentSessionId: String,
    id: String,
    parts: List<MessagePart>,
    fields: SessionMessageParts,
    meta: JsonElement?,
  ): SessionEventDraft = messageEvent(
    agentSessionId = agentSessionId,
    id = id,
    text = parts.joinToString("") { (it as? MessagePart.Text)?.value ?: "" },
    fields = fields.copy(attachments = parts.mapNotNull { (it as? MessagePart.Attachment)?.value }),
    meta = meta,
    operation = SessionMessageOperation.Replace,
  )

  /**
   * Only user messages turn text into prompt-context attachments or keep resource links; for other
   * roles a resource link gives null, and unlisted block kinds always give null.
   */
  private fun messagePart(block: ContentBlock, role: MessageRole): MessagePart? = when (block) {
    is ContentBlock.Text -> block.text.codeNotesPart(role) ?: MessagePart.Text(block.text)
    is ContentBlock.ResourceLink -> if (role != MessageRole.User) {
      null
    } else {
      // A link the resolver cannot turn into an attachment becomes a text rendering of its name,
      // title and URI.
      AcpMessageResources.attachment(block.name, block.title, block.uri, settings.resourceAttachmentResolver)?.let { MessagePart.Attachment(it) }
        ?: MessagePart.Text(AcpMessageResources.text(block.name, block.title, block.uri))
    }
    else -> null
  }

  /**
   * An intermediate form so one message can carry both text and attachments before they are split
   * into chunk fields.
   */
  private sealed interface MessagePart {
    data class Text(val value: String) : MessagePart
    data class Attachment(val value: SessionMessageAttachment) : MessagePart
  }

  /**
   * Only the User role is sourced from the user; Agent and Runtime messages are both sourced from
   * the agent. The arguments are positional, so their order must follow the SessionMessageChunk
   * constructor.
   */
  private fun messageEvent(
    agentSessionId: String,
    id: String,
    text: String,
    fields: SessionMessageParts,
    meta: JsonElement?,
    operation: SessionMessageOperation = SessionMessageOperation.Append,
  ): SessionEventDraft =
    messageDraft(
      if (fields.role == MessageRole.User) EventSource.User else EventSource.Agent,
      SessionMessageChunk(
        fields.role,
        text,
        id,
        agentSessionId,
        true,
        operation,
        fields.attachments,
        fields.attachmentDelta,
        fields.phase,
        fields.role == MessageRole.Agent && AcpToolMetaDecoder.requestsWorkingGroupCollapse(meta),
        fields.cloudRunOnboardingMessageType,
        fields.parentToolCallId,
      ),
    )

  /**
   * Returns null for non-user roles or for text that AcpPromptContextBlocks does not recognise,
   * letting messagePart fall back to plain text.
   */
  private fun String.codeNotesPart(role: MessageRole): MessagePart? =
    if (role != MessageRole.User) null else AcpPromptContextBlocks.attachment(this)?.let(MessagePart::Attachment)

  /**
   * Builds a throwaway chunk so withAcpMeta can derive role, phase, parent tool call and
   * onboarding type, then copies only those into SessionMessageParts.
   */
  private fun messageParts(role: MessageRole, meta: JsonElement?, operation: SessionMessageOperation): SessionMessageParts =
    SessionMessageChunk(role = role, operation = operation).withAcpMeta(meta, settings, providerMetadata).let {
      SessionMessageParts(it.role, it.phase, parentToolCallId = it.parentToolCallId, cloudRunOnboardingMessageType = it.cloudRunOnboardingMessageType)
    }

  /**
   * Content is converted once and shared by the output events and the patch body. For Read and
   * Search kinds, taken from the current state and not from the update, raw output never reaches
   * the output events and no clear is sent.
   */
  private fun toolUpdate(update: ToolCallUpdate, meta: JsonElement?, current: ToolCallUpdate): List<SessionEventDraft> {
    // Returns no events at all, not even the field patch.
    if (update.isMcpProgressOnly(meta)) return emptyList()
    val content = (update.content as? MaybeUndefined.Value)?.value?.let { value -> JsonArray(value.flatMap { it.toolContent() }) }
    val rawOutput = (update.rawOutput as? MaybeUndefined.Value)?.value
    val kind = (current.kind as? MaybeUndefined.Value)?.value
    val viewedFiles = kind == ToolKind.Read || kind == ToolKind.Search
    val id = update.toolCallId.value
    val outputs = AcpRawToolEventSupport.outputEvents(id, meta, rawOutput.takeUnless { viewedFiles }, content)
    // Only an output event whose payload stream is "raw" counts as delivered raw output.
    val hasRawOutput = outputs.any { it.payload["stream"] == JsonPrimitive("raw") }
    // A clear is sent when the update names rawOutput, either as null or as a value, yet no raw
    // stream event came out of it, so stale raw output does not linger.
    val clear = if (update.rawOutput != MaybeUndefined.Undefined && !hasRawOutput && !viewedFiles) {
      listOf(AcpRawToolEventSupport.clearRawOutput(id))
    } else {
      emptyList()
    }
    // Output events come before the clear, and the field patch always comes last.
    return buildList {
      addAll(outputs)
      addAll(clear)
      add(AcpRawToolEventSupport.update(toolBody(update, current, content, meta)))
    }
  }

  /**
   * The payload holds "toolCallLifetime" plus only the fields the update names. The operations map
   * records Clear for explicit nulls and leaves set values without an entry; its linked map keeps
   * insertion order.
   */
  private fun toolBody(
    update: ToolCallUpdate,
    current: ToolCallUpdate,
    content: JsonArray?,
    meta: JsonElement?,
  ): SessionToolCallUpdated {
    val operations = linkedMapOf<String, SessionToolFieldOperation>()
    val fields = buildJsonObject {
      put("toolCallLifetime", "Session")
      putMaybe("title", update.title, operations) { JsonPrimitive(it) }
      putMaybe("kind", update.kind, operations) { it.toJson() }
      putMaybe("status", update.status, operations) { it.toJson() }
      putContent(update.content, content, operations)
      putMaybe("locations", update.locations, operations) { locations ->
        JsonArray(
          locations.map { location ->
            buildJsonObject {
              put("path", agentPathOf(location.path))
              location.line?.let { put("line", it.toLong()) }
            }
          },
        )
      }
      putMaybe("rawInput", update.rawInput, operations) { it }
      putRawOutput(update.rawOutput, operations)
      // Metadata fields are cleared first; the derived values below replace them where present.
      if (update.hasMetadataSources) {
        METADATA_FIELDS.forEach {
          put(it, JsonNull)
          operations[it] = SessionToolFieldOperation.Clear
        }
      }
      // Derived values overwrite the JsonNull placeholders and drop their Clear entries. For
      // example, a cleared "commandTitle" that is derived again ends up as a plain value with no
      // operation.
      derivedToolFields(current, meta).forEach { (key, value) ->
        put(key, value)
        operations.remove(key)
      }
      // The written _meta comes from the current state, not the update, whenever the update names
      // _meta; null or absent becomes JsonNull.
      if (update._meta != MaybeUndefined.Undefined) put("_meta", current._meta.valueOr(null) ?: JsonNull)
    }
    return SessionToolCallUpdated(update.toolCallId.value, nativePayload = fields, fieldOperations = operations)
  }

  /**
   * kind and locations are not listed, so an update that only changes them keeps the existing
   * metadata fields.
   */
  private val ToolCallUpdate.hasMetadataSources: Boolean
    get() = _meta != MaybeUndefined.Undefined ||
      title != MaybeUndefined.Undefined ||
      rawInput != MaybeUndefined.Undefined ||
      status != MaybeUndefined.Undefined ||
      content != MaybeUndefined.Undefined ||
      rawOutput != MaybeUndefined.Undefined

  /**
   * Tool metadata comes from the current state, or from the carrier metadata when the state has
   * none. The completed-output text is supplied only when the current status is Completed: content
   * text when content is present, otherwise legacy raw output text.
   */
  private fun derivedToolFields(current: ToolCallUpdate, carrierMeta: JsonElement?): JsonObject = buildJsonObject {
    val toolMeta = current._meta.valueOr(carrierMeta)
    toolMetadata.putToolMetadata(
      this,
      current.toolCallId.value,
      toolMeta,
      toolMeta,
      (current.rawInput as? MaybeUndefined.Value)?.value,
      (current.title as? MaybeUndefined.Value)?.value,
    ) {
      if (current.status == MaybeUndefined.Value(ToolCallStatus.Completed)) {
        val completedContent = (current.content as? MaybeUndefined.Value)?.value
        if (completedContent != null) {
          JsonArray(completedContent.flatMap { content -> content.toolContent() }).rawToolContentText()
        } else {
          AcpToolOutputText.legacyText((current.rawOutput as? MaybeUndefined.Value)?.value)
        }
      } else {
        null
      }
    }
  }

  /**
   * Content is always appended, and no field is cleared. Without toolState the current state holds
   * only the id, so the derived fields see no title, input or status.
   */
  private fun toolContentChunk(chunk: ToolCallContentChunk, meta: JsonElement?, current: ToolCallUpdate): List<SessionEventDraft> {
    val id = chunk.toolCallId.value
    val content = JsonArray(chunk.content.toolContent())
    val outputs = AcpRawToolEventSupport.outputEvents(id, meta, null, content)
    val fields =
      buildJsonObject {
        put("toolCallLifetime", "Session")
        put("content", AcpRawToolEventSupport.withStoredDiffs(content, settings.agentCapabilities.diffPatch))
        // Derived fields are written without any entry in the operation map, which only marks
        // content as Append.
        derivedToolFields(current, meta).forEach { (key, value) -> put(key, value) }
      }
    return outputs + mapOf("content" to SessionToolFieldOperation.Append).let {
      AcpRawToolEventSupport.update(SessionToolCallUpdated(id, nativePayload = fields, fieldOperations = it))
    }
  }

  /**
   * Undefined leaves the key out, and Null writes JsonNull with a Clear. A value is written only
   * when the encoder returns non-null, and even then no operation is recorded.
   */
  private fun <T : Any> JsonObjectBuilder.putMaybe(
    key: String,
    value: MaybeUndefined<T>,
    operations: MutableMap<String, SessionToolFieldOperation>,
    encode: (T) -> JsonElement?,
  ) {
    when (value) {
      MaybeUndefined.Undefined -> Unit
      MaybeUndefined.Null -> {
        put(key, JsonNull)
        operations[key] = SessionToolFieldOperation.Clear
      }
      is MaybeUndefined.Value -> encode(value.value)?.let { put(key, it) }
    }
  }

  private fun JsonObjectBuilder.putContent(
    value: MaybeUndefined<List<ToolCallContent>>,
    content: JsonArray?,
    operations: MutableMap<String, SessionToolFieldOperation>,
  ) {
    when (value) {
      MaybeUndefined.Undefined -> Unit
      MaybeUndefined.Null -> {
        put("content", JsonNull)
        operations["content"] = SessionToolFieldOperation.Clear
      }
      is MaybeUndefined.Value -> put("content", AcpRawToolEventSupport.withStoredDiffs(checkNotNull(content), settings.agentCapabilities.diffPatch))
    }
  }

  /**
   * A value that has nothing left once its text is removed is treated like an explicit null:
   * JsonNull with a Clear.
   */
  private fun JsonObjectBuilder.putRawOutput(value: MaybeUndefined<JsonElement>, operations: MutableMap<String, SessionToolFieldOperation>) {
    when (value) {
      MaybeUndefined.Undefined -> Unit
      MaybeUndefined.Null -> {
        put("rawOutput", JsonNull)
        operations["rawOutput"] = SessionToolFieldOperation.Clear
      }
      is MaybeUndefined.Value -> {
        val remaining = AcpRawToolEventSupport.rawOutputWithoutText(value.value)
        if (remaining == null) {
          put("rawOutput", JsonNull)
          operations["rawOutput"] = SessionToolFieldOperation.Clear
        } else {
          put("rawOutput", remaining)
        }
      }
    }
  }

  /**
   * Unknown kinds are logged and reported as "other".
   */
  private fun ToolKind.toJson(): JsonElement = when (this) {
    ToolKind.Read -> JsonPrimitive("read")
    ToolKind.Edit -> JsonPrimitive("edit")
    ToolKind.Delete -> JsonPrimitive("delete")
    ToolKind.Move -> JsonPrimitive("move")
    ToolKind.Search -> JsonPrimitive("search")
    ToolKind.Execute -> JsonPrimitive("execute")
    ToolKind.Think -> JsonPrimitive("think")
    ToolKind.Fetch -> JsonPrimitive("fetch")
    ToolKind.SwitchMode -> JsonPrimitive("switch_mode")
    ToolKind.Other -> JsonPrimitive("other")
    is ToolKind.Unknown -> {
      LOG.warn("Unsupported ACP v2 tool kind: ${value}")
      JsonPrimitive("other")
    }
  }

  /**
   * An unknown "cancelled" status passes through unchanged; other unknown statuses are logged and
   * reported as "in_progress".
   */
  private fun ToolCallStatus.toJson(): JsonElement = when (this) {
    ToolCallStatus.Pending -> JsonPrimitive("pending")
    ToolCallStatus.InProgress -> JsonPrimitive("in_progress")
    ToolCallStatus.Completed -> JsonPrimitive("completed")
    ToolCallStatus.Failed -> JsonPrimitive("failed")
    is ToolCallStatus.Unknown -> {
      if (value == "cancelled") JsonPrimitive(value) else {
        LOG.warn("Unsupported ACP v2 tool status: ${value}")
        JsonPrimitive("in_progress")
      }
    }
  }

  // An update that only carries an MCP output delta in its metadata produces no events.
  private fun ToolCallUpdate.isMcpProgressOnly(meta: JsonElement?): Boolean {
    // Needs resolved metadata that is an object with exactly the key "mcp_output_delta", and every
    // tool field left undefined; any other key or field makes the update convert normally.
    val keys = (meta as? JsonObject)?.keys ?: return false
    return keys.size == 1 &&
      "mcp_output_delta" in keys &&
      title == MaybeUndefined.Undefined &&
      kind == MaybeUndefined.Undefined &&
      status == MaybeUndefined.Undefined &&
      content == MaybeUndefined.Undefined &&
      locations == MaybeUndefined.Undefined &&
      rawInput == MaybeUndefined.Undefined &&
      rawOutput == MaybeUndefined.Undefined
  }

  /**
   * Wrapped content becomes one object, a diff expands to one item per change, and unknown content
   * passes through as its raw JSON.
   */
  private fun ToolCallContent.toolContent(): List<JsonElement> = when (this) {
    is ToolCallContent.Content -> listOf(
      buildJsonObject {
        put("type", "content")
        put("content", content.contentBlock())
      },
    )
    is ToolCallContent.Diff -> diffContent()
    is ToolCallContent.Unknown -> listOf(rawJson)
  }

  /**
   * Patch sections are matched to changes by operation equality. A section without a matching
   * change is dropped after a warning, and a change without a section gets a null patch. Changes
   * whose operation has no path are skipped.
   */
  private fun ToolCallContent.Diff.diffContent(): List<JsonElement> {
    val patches = diffPatches(patch)
    val operations = changes.mapTo(mutableSetOf()) { it.operation }
    if (patches.keys.any { it !in operations }) LOG.warn("The ACP v2 diff patch disagrees with its changes")
    return changes.mapNotNull { change ->
      val path = change.operation.diffPath()?.let { agentPathOf(it) } ?: return@mapNotNull null
      SessionDiffContent.item(
        path,
        SessionDiffContent.change(path, null, null, patches[change.operation]?.let { SessionFilePatch("git_patch", it) }),
        change.operation.sessionOperation(),
      )
    }
  }

  private fun DiffChangeOperation.sessionOperation(): SessionFileOperation = when (this) {
    is DiffChangeOperation.Add -> SessionFileOperation.Add
    is DiffChangeOperation.Delete -> SessionFileOperation.Delete
    is DiffChangeOperation.Modify -> SessionFileOperation.Modify
    is DiffChangeOperation.Copy -> SessionFileOperation.Copy(agentPathOf(oldPath))
    is DiffChangeOperation.Move -> SessionFileOperation.Move(agentPathOf(oldPath))
    is DiffChangeOperation.Unknown -> SessionFileOperation.Unspecified
  }

  /**
   * Without a patch, or with an unknown format, no change gets a patch text.
   */
  private fun diffPatches(patch: DiffPatch?): Map<DiffChangeOperation, String> {
    if (patch == null) return emptyMap()
    return when (val format = patch.format) {
      DiffPatchFormat.GitPatch -> gitPatchFiles(patch.diff)
      is DiffPatchFormat.Unknown -> {
        LOG.warn("Unsupported ACP v2 diff patch format: ${format.value}")
        emptyMap()
      }
    }
  }

  /**
   * Copy and Move report their destination path; only the unknown operation gives null.
   */
  private fun DiffChangeOperation.diffPath(): String? = when (this) {
    is DiffChangeOperation.Add -> path
    is DiffChangeOperation.Delete -> path
    is DiffChangeOperation.Modify -> path
    is DiffChangeOperation.Copy -> path
    is DiffChangeOperation.Move -> path
    is DiffChangeOperation.Unknown -> {
      LOG.warn("Unsupported ACP v2 diff operation: ${operation}")
      null
    }
  }

  /**
   * Sections start at each "diff --git " line and run up to the next start or the end. A section
   * with no "@@ " hunk, such as a pure rename, yields nothing. If two sections parse to the same
   * operation, toMap keeps the later one.
   */
  private fun gitPatchFiles(patch: String): Map<DiffChangeOperation, String> {
    val lines = patch.split('\n')
    val gitStarts = lines.indices.filter { lines[it].startsWith("diff --git ") }
    // Without git headers, plain unified diff headers mark the file sections.
    val starts = gitStarts.ifEmpty {
      // For example, lines "--- a/x", "+++ b/x", "@@ -1 +1 @@" give one section starting at the
      // "--- " line.
      lines.indices.filter { it + 1 < lines.size && lines[it].startsWith("--- ") && lines[it + 1].startsWith("+++ ") }
    }
    return starts.indices.mapNotNull { index ->
      val section = lines.subList(starts[index], if (index + 1 < starts.size) starts[index + 1] else lines.size)
      if (section.none { it.startsWith("@@ ") }) return@mapNotNull null
      section.patchOperation()?.to(section.joinToString("\n"))
    }.toMap()
  }

  private fun List<String>.patchOperation(): DiffChangeOperation? {
    // Only the first "--- "/"+++ " pair in the section is used; a section without one yields no
    // operation.
    val headers = windowed(2).firstOrNull { it[0].startsWith("--- ") && it[1].startsWith("+++ ") } ?: return null
    val before = headers[0].patchPath("a/") ?: return null
    val after = headers[1].patchPath("b/") ?: return null
    // For example, "--- a/src/A.kt" and "+++ b/src/B.kt" with a "rename from" line give
    // Move(src/A.kt, src/B.kt). Copy is tested before rename, and different paths with neither
    // marker yield null.
    return when {
      before == "/dev/null" && after == "/dev/null" -> null
      before == "/dev/null" -> DiffChangeOperation.Add(after)
      after == "/dev/null" -> DiffChangeOperation.Delete(before)
      before == after -> DiffChangeOperation.Modify(after)
      any { it.startsWith("copy from ") } -> DiffChangeOperation.Copy(before, after)
      any { it.startsWith("rename from ") } -> DiffChangeOperation.Move(before, after)
      else -> null
    }
  }

  private fun String.patchPath(prefix: String): String? {
    // Drops the four-character "--- " or "+++ " marker, cuts at the first tab and strips a
    // trailing carriage return before the a/ or b/ prefix is removed.
    val encoded = drop(4).substringBefore('\t').removeSuffix("\r")
    if (!encoded.startsWith('"')) return encoded.removePrefix(prefix)
    // Quoted paths are decoded before the prefix is removed; a failed decode yields null, which
    // drops the whole section.
    return AcpGitPatchPathCodec.decode(encoded)?.removePrefix(prefix) ?: run {
      LOG.warn("The ACP v2 diff patch has an invalid quoted path")
      null
    }
  }

  /**
   * Unknown blocks keep their raw JSON; known blocks are encoded with the ACP serializer.
   */
  private fun ContentBlock.contentBlock(): JsonElement = when (this) {
    is ContentBlock.Unknown -> rawJson
    else -> ACPJson.encodeToJsonElement(ContentBlock.serializer(), this)
  }

  /**
   * Item ids are "<planId>:<index>", so the second entry of plan "p1" is "p1:1" and a reordered
   * list gives entries new ids. Unknown content logs a warning and yields no events.
   */
  private fun plan(plan: PlanUpdateContent, meta: JsonElement?): List<SessionEventDraft> {
    val planId = plan.planId.value
    val reported = acpReportedPlan(planId)
    val body =
      when (plan) {
        is PlanUpdateContent.Items -> reported.copy(
          items = plan.entries.mapIndexed { index, item ->
            SessionPlanItem(
              "$planId:$index",
              item.content,
              item.status.planStatus(),
              item.priority.planPriority(),
            )
          },
        )
        is PlanUpdateContent.Markdown ->
          withAcpMarkdown(reported, plan.content, meta)
        is PlanUpdateContent.File -> reported.copy(uri = plan.uri)
        is PlanUpdateContent.Unknown -> {
          LOG.warn("Unsupported ACP v2 plan content: ${plan.type}")
          return emptyList()
        }
      }
    return listOf(acpPlanDraft(SessionPlanUpdated(body)))
  }

  /**
   * Unknown statuses are logged and their raw value is passed through unchanged.
   */
  private fun PlanEntryStatus.planStatus(): String = when (this) {
    PlanEntryStatus.Pending -> "PENDING"
    PlanEntryStatus.InProgress -> "IN_PROGRESS"
    PlanEntryStatus.Completed -> "COMPLETED"
    is PlanEntryStatus.Unknown -> {
      LOG.warn("Unsupported ACP v2 plan status: ${value}")
      value
    }
  }

  /**
   * Unknown priorities are logged and their raw value is passed through unchanged.
   */
  private fun PlanEntryPriority.planPriority(): String = when (this) {
    PlanEntryPriority.High -> "HIGH"
    PlanEntryPriority.Medium -> "MEDIUM"
    PlanEntryPriority.Low -> "LOW"
    is PlanEntryPriority.Unknown -> {
      LOG.warn("Unsupported ACP v2 plan priority: ${value}")
      value
    }
  }

  /**
   * Nullable metadata falls back to carrierMeta when null. For MaybeUndefined metadata only
   * Undefined falls back, and an explicit null gives JsonNull. Plans try the content metadata,
   * then the update metadata, then the carrier, and states use metadata only from Idle.
   */
  fun updateMeta(update: SessionUpdate, carrierMeta: JsonElement?): JsonElement? = when (update) {
    is SessionUpdate.UserMessageChunk -> update.chunk._meta ?: carrierMeta
    is SessionUpdate.AgentMessageChunk -> update.chunk._meta ?: carrierMeta
    is SessionUpdate.AgentThoughtChunk -> update.chunk._meta ?: carrierMeta
    is SessionUpdate.UserMessage -> update.message._meta.valueOr(carrierMeta)
    is SessionUpdate.AgentMessage -> update.message._meta.valueOr(carrierMeta)
    is SessionUpdate.AgentThought -> update.thought._meta.valueOr(carrierMeta)
    is SessionUpdate.ToolCallUpdate -> update.update._meta.valueOr(carrierMeta)
    is SessionUpdate.ToolCallContentChunk -> update.chunk._meta ?: carrierMeta
    is SessionUpdate.PlanUpdate -> when (val plan = update.update.plan) {
      is PlanUpdateContent.Items -> plan._meta
      is PlanUpdateContent.Markdown -> plan._meta
      is PlanUpdateContent.File -> plan._meta
      is PlanUpdateContent.Unknown -> plan.rawJson["_meta"]
    } ?: update.update._meta ?: carrierMeta
    is SessionUpdate.PlanRemoved -> update.removed._meta ?: carrierMeta
    is SessionUpdate.ConfigOptionUpdate -> update.update._meta ?: carrierMeta
    is SessionUpdate.AvailableCommandsUpdate -> update.update._meta ?: carrierMeta
    is SessionUpdate.SessionInfoUpdate -> update.update._meta.valueOr(carrierMeta)
    is SessionUpdate.UsageUpdate -> update.update._meta ?: carrierMeta
    is SessionUpdate.StateUpdate -> (update.state as? StateUpdate.Idle)?._meta ?: carrierMeta
    is SessionUpdate.Unknown -> update.rawJson["_meta"] ?: carrierMeta
  }

  /**
   * Undefined gives the fallback, Null gives JsonNull, and a value gives itself, so an explicit
   * null never falls back.
   */
  private fun MaybeUndefined<JsonElement>.valueOr(fallback: JsonElement?): JsonElement? = when (this) {
    MaybeUndefined.Undefined -> fallback
    MaybeUndefined.Null -> JsonNull
    is MaybeUndefined.Value -> value
  }

  private companion object {
    val LOG = Logger.getInstance(AcpV2SessionUpdateConverter::class.java)
    /**
     * toolBody clears these keys whenever an update names any metadata source, and derived values
     * then replace the ones still present.
     */
    val METADATA_FIELDS = setOf(
      "parentToolCallId", "commandTitle", "subagent", "backgrounded", "zedTerminal", "mcp", "skillName",
      "skillPath", "contextCompaction", "air", "planFilePath", "asyncSubagentLaunch",
      "collaborationControl", "collaborationInput", "collaborationResult", "deferredToolSelector",
      "directMcpArguments",
    )
  }
}
