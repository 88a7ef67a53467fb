/*
 * Turns ACP v1 protocol traffic (session updates, user prompts, turn ends and connection failures)
 * into lists of SessionEventDraft. The main path is sessionUpdate. It first drops legacy model and
 * mode updates. It then maps _meta extensions through V1SessionMetadataMapper and converts the
 * update by variant: message chunks become SessionMessageChunk, tool calls become output events
 * plus a SessionToolCallUpdated with a JSON field object, and every other variant goes to the
 * mapper. The mapper holds per-turn and protocol-client state shared across calls; turnEnded and
 * resetTurn clear the turn part. Failure events read from the carrier meta are merged last through
 * combineSessionEvents.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.ContentBlock
import com.agentclientprotocol.model.SessionConfigOption
import com.agentclientprotocol.model.SessionUpdate
import com.agentclientprotocol.model.ToolCallContent
import com.agentclientprotocol.model.ToolCallLocation
import com.agentclientprotocol.model.ToolCallStatus
import com.agentclientprotocol.model.ToolKind
import com.agentclientprotocol.rpc.ACPJson
import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.events.session.V1SessionMetadataMapper
import com.intellij.air.shared.core.agentPathOf
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionBindingEventCodec
import com.intellij.air.shared.session.events.SessionCreated
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionMessageAttachment
import com.intellij.air.shared.session.events.SessionMessageChunk
import com.intellij.air.shared.session.events.SessionMessageCompleted
import com.intellij.air.shared.session.events.SessionMessageDelta
import com.intellij.air.shared.session.events.SessionMessageParts
import com.intellij.air.shared.session.events.SessionRawEventFields
import com.intellij.air.shared.session.events.rawToolContentText
import com.intellij.air.shared.session.events.SessionStarted
import com.intellij.air.shared.session.events.SessionToolCallUpdated
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Matches only an unknown update typed "model_update" whose raw fields are exactly the single key
 * "model"; one extra field makes it fail, and the update then reaches metadata.map like any other
 * unknown update.
 */
private fun isLegacyAcpModelUpdate(update: SessionUpdate): Boolean =
  update is SessionUpdate.UnknownSessionUpdate && update.sessionUpdateType == "model_update" &&
    update.rawFields.size == 1 && update.rawFields.containsKey("model")

/**
 * Same shape as the model check, but for "mode_update" with "modeId" as its only raw field.
 */
private fun isLegacyAcpModeUpdate(update: SessionUpdate): Boolean =
  update is SessionUpdate.UnknownSessionUpdate && update.sessionUpdateType == "mode_update" &&
    update.rawFields.size == 1 && update.rawFields.containsKey("modeId")

/** Converts ACP v1 session lifecycle, messages, plans, and tool calls into session events. */
@ApiStatus.Internal
class AcpV1SessionUpdateConverter private constructor(
  val settings: AcpConverterSettings,
  private val metadata: V1SessionMetadataMapper,
) {
  // Both supports are built from settings at construction, so withSettings needs a new instance to
  // pick up changed decoders or capabilities.
  private val providerMetadataSupport = AcpProviderMetadataSupport(settings.providerMetadataDecoders)
  private val toolMetadataSupport = AcpToolMetadataEventSupport(settings)

  // Each converter made through this constructor gets its own fresh mapper, so it starts with no
  // turn or client state.
  constructor(settings: AcpConverterSettings = AcpConverterSettings()) : this(settings, V1SessionMetadataMapper())

  // Equal settings return this same instance. Different settings build a new converter that shares
  // the existing mapper, so turn and protocol state carry over.
  fun withSettings(settings: AcpConverterSettings): AcpV1SessionUpdateConverter =
    if (settings == this.settings) this else AcpV1SessionUpdateConverter(settings, metadata)

  // Emits two drafts in a fixed order: the runtime SessionCreated encoded by the binding codec,
  // then the SessionStarted lifecycle event.
  fun started(title: String): List<SessionEventDraft> {
    val body = SessionCreated(title, RuntimeKind.Acp)
    return listOf(
      SessionEventDraft(EventSource.Runtime, body.type, SessionBindingEventCodec.encode(body)),
      AcpSessionLifecycleEvents.lifecycleDraft(SessionStarted()),
    )
  }

  // carrierMeta is read only for session-failure detection. toolCallMeta, when present, replaces
  // the update's own _meta for tool-call metadata only.
  fun sessionUpdate(
    update: SessionUpdate,
    carrierMeta: JsonElement? = null,
    expectedAgentFileChangeReportRequestId: String? = null,
    requireAgentFileChangeReportCorrelation: Boolean = false,
    toolCallMeta: JsonElement? = null,
  ): List<SessionEventDraft> {
    // Returns before extension mapping, so a legacy update's _meta and any carrier failure produce
    // no events either.
    if (isLegacyAcpModelUpdate(update) || isLegacyAcpModeUpdate(update)) return emptyList()

    val meta = (update as? AcpWithMeta)?._meta
    // Extension events are placed ahead of the variant's standard events in the combined list.
    val extensionEvents =
      metadata.mapExtensions(meta, expectedAgentFileChangeReportRequestId, requireAgentFileChangeReportCorrelation)
    val standardEvents = when (update) {
      is SessionUpdate.UserMessageChunk -> messageChunk(
        update.content,
        MessageRole.User,
        update.messageId?.value,
        meta,
      )
      is SessionUpdate.AgentMessageChunk -> messageChunk(update.content, MessageRole.Agent, update.messageId?.value, meta)
      is SessionUpdate.AgentThoughtChunk -> messageChunk(update.content, MessageRole.Runtime, update.messageId?.value, meta)
      is SessionUpdate.ToolCall -> toolCall(update, start = true, toolCallMeta ?: meta)
      is SessionUpdate.ToolCallUpdate -> {
        // A progress-only MCP update yields no tool events, but extension events from its _meta
        // are still returned.
        if (update.isMcpProgressOnly()) emptyList()
        else toolCall(update, start = false, toolCallMeta ?: meta)
      }
      is SessionUpdate.PlanUpdate,
      is SessionUpdate.PlanUpdateV2,
      is SessionUpdate.PlanRemoved,
      is SessionUpdate.AvailableCommandsUpdate,
      is SessionUpdate.CurrentModeUpdate,
      is SessionUpdate.ConfigOptionUpdate,
      is SessionUpdate.SessionInfoUpdate,
      is SessionUpdate.UsageUpdate,
      is SessionUpdate.UnknownSessionUpdate,
        -> metadata.map(update, settings.promptOptionMetadata) ?: emptyList()
    }
    // The carrier failure events and the update events are merged by the mapper, which decides
    // their final order.
    val failureEvents = metadata.sessionFailure(carrierMeta)
    return metadata.combineSessionEvents(failureEvents, extensionEvents + standardEvents)
  }

  fun turnEnded(
    phase: SessionTurnEndPhase,
    outcome: WorkingGroupOutcome = WorkingGroupOutcome.Completed,
    previousProcessExited: Boolean = true,
  ): List<SessionEventDraft> {
    // Turn state is cleared before the end-of-turn events are built.
    metadata.resetTurn()
    return AcpSessionLifecycleEvents.turnEnded(phase, outcome, previousProcessExited)
  }

  // Only Text blocks become deltas; other block kinds are silently skipped. For example, [Text
  // "a", Image, Text "b"] yields two deltas and one SessionMessageCompleted, all with the same
  // messageId. A prompt with no text yields nothing, not even the completion.
  fun userPrompt(content: List<ContentBlock>, messageId: String): List<SessionEventDraft> {
    val events = content.mapNotNull { block ->
      (block as? ContentBlock.Text)?.text?.let {
        messageDraft(
          EventSource.User,
          SessionMessageDelta(messageId, it, SessionMessageParts(MessageRole.User)),
        )
      }
    }
    if (events.isEmpty()) return emptyList()
    return events + messageDraft(EventSource.User, SessionMessageCompleted(messageId))
  }

  fun sessionFailure(meta: JsonElement?): List<SessionEventDraft> = metadata.sessionFailure(meta)

  fun combineSessionEvents(
    carrierEvents: List<SessionEventDraft>,
    updateEvents: List<SessionEventDraft>,
  ): List<SessionEventDraft> = metadata.combineSessionEvents(carrierEvents, updateEvents)

  fun connectionFailed(message: String?): List<SessionEventDraft> =
    AcpSessionLifecycleEvents.connectionFailed(message)

  fun configOptions(options: List<SessionConfigOption>): List<SessionEventDraft> =
    metadata.configOptions(options, settings.promptOptionMetadata)

  fun resetTurn() {
    metadata.resetTurn()
  }

  fun discardProtocolClientState() {
    metadata.discardProtocolClientState()
  }

  // Agent messages and thoughts both use EventSource.Agent; a thought differs only by carrying
  // MessageRole.Runtime. A block that messageContent rejects produces an empty list.
  private fun messageChunk(
    content: ContentBlock,
    role: MessageRole,
    protocolMessageId: String?,
    meta: JsonElement?,
  ): List<SessionEventDraft> {
    val message = messageContent(content, role) ?: return emptyList()
    val source = if (role == MessageRole.User) EventSource.User else EventSource.Agent
    // Exactly one of text or attachments is filled: text for a Text result, otherwise a
    // single-element attachment list.
    val body = SessionMessageChunk(
      role = role,
      text = (message as? MessageContent.Text)?.value,
      attachments = listOfNotNull((message as? MessageContent.Attachment)?.value),
      messageId = protocolMessageId,
    ).withAcpMeta(meta, settings, providerMetadataSupport)
    return listOf(messageDraft(source, body))
  }

  // User text becomes an attachment when AcpPromptContextBlocks recognizes it, otherwise plain
  // text. Resource links are kept only for the user role and fall back to a text rendering when no
  // attachment resolves. Every other block type returns null, so no chunk is emitted.
  private fun messageContent(content: ContentBlock, role: MessageRole): MessageContent? = when (content) {
    is ContentBlock.Text -> (if (role == MessageRole.User) AcpPromptContextBlocks.attachment(content.text) else null)
      ?.let(MessageContent::Attachment)
      ?: MessageContent.Text(content.text)
    is ContentBlock.ResourceLink ->
      if (role != MessageRole.User) {
        null
      } else {
        AcpMessageResources.attachment(content.name, content.title, content.uri, settings.resourceAttachmentResolver)
          ?.let(MessageContent::Attachment)
          ?: MessageContent.Text(AcpMessageResources.text(content.name, content.title, content.uri))
      }
    else -> null
  }

  // Carries the choice between plain text and an attachment out of messageContent.
  private sealed interface MessageContent {
    class Text(val value: String) : MessageContent
    class Attachment(val value: SessionMessageAttachment) : MessageContent
  }

  // Builds the output events for one tool call, then a SessionToolCallUpdated whose fields object
  // holds only the values the update actually carries.
  private fun toolCall(
    update: SessionUpdate,
    start: Boolean,
    toolCallMeta: JsonElement?,
  ): List<SessionEventDraft> {
    val fields = ToolCallFields.of(update)
    val id = fields.id
    val meta = fields.meta
    // A JSON null is treated as absent, so no rawInput or rawOutput key is written for it.
    val rawInput = fields.rawInput?.takeUnless { it is JsonNull }
    val rawOutput = fields.rawOutput?.takeUnless { it is JsonNull }
    // On a start event an empty content list counts as absent. On a later update it is kept and
    // written as an empty array. Diff paths are rewritten through agentPathOf before encoding.
    val content = fields.content?.takeUnless { start && it.isEmpty() }?.map { item ->
      if (item is ToolCallContent.Diff) item.copy(path = agentPathOf(item.path)) else item
    }?.let {
      ACPJson.encodeToJsonElement(TOOL_CALL_CONTENT_SERIALIZER, it) as JsonArray
    }
    // Locations follow the same rule as content: empty is dropped only on start, and each path
    // passes through agentPathOf.
    val locations = fields.locations?.takeUnless { start && it.isEmpty() }?.map { location ->
      location.copy(path = agentPathOf(location.path))
    }?.let {
      ACPJson.encodeToJsonElement(TOOL_CALL_LOCATIONS_SERIALIZER, it) as JsonArray
    }
    val kind = fields.kind?.let { ACPJson.encodeToJsonElement(ToolKind.serializer(), it) }
    // True when kind is missing or serializes to neither "read" nor "search". For example, "edit"
    // gives true and raw output reaches the output events; "read" gives false and they receive
    // null.
    val viewedFileKind = (kind as? JsonPrimitive)?.content !in VIEWED_FILES_KINDS
    val rawOutputForUi = rawOutput.takeIf { viewedFileKind }
    val output = AcpRawToolEventSupport.outputEvents(
      toolCallId = id,
      updateMetadata = meta,
      rawOutput = rawOutputForUi,
      acpContent = content,
    )
    // Each key is written only when its source value is present, so a sparse update produces a
    // sparse fields object.
    val fieldsJson = buildJsonObject {
      if (kind != null) put("kind", kind)
      fields.title?.let { put("title", it) }
      fields.status?.let { put("status", ACPJson.encodeToJsonElement(ToolCallStatus.serializer(), it)) }
      // Stored content goes through withStoredDiffs, which depends on the agent's diffPatch
      // capability.
      content?.let { put("content", AcpRawToolEventSupport.withStoredDiffs(it, settings.agentCapabilities.diffPatch)) }
      locations?.let { put("locations", it) }
      rawInput?.let { put("rawInput", it) }
      AcpRawToolEventSupport.rawOutputWithoutText(rawOutput)?.let { put("rawOutput", it) }
      // The output-text lambda returns null unless the status is COMPLETED. It prefers text from
      // content and falls back to legacy text read from raw output.
      toolMetadataSupport.putToolMetadata(this, id, meta, toolCallMeta, rawInput, fields.title) {
        if (fields.status != ToolCallStatus.COMPLETED) null
        else content?.let { rawToolContentText(it) } ?: AcpToolOutputText.legacyText(rawOutput)
      }
    }
    val updateBody = SessionToolCallUpdated(
      toolCallId = id,
      start = start,
      fields = fieldsJson,
    )
    // An update carrying only connection fields adds nothing beyond the output events.
    if (output.isNotEmpty() && !updateBody.start && updateBody.fields.keys.all(SessionRawEventFields.CONNECTION_FIELDS::contains)) {
      return output
    }
    // Output events always come before the update event.
    return output + AcpRawToolEventSupport.update(updateBody)
  }

  // Gives one uniform view over the ToolCall and ToolCallUpdate variants so toolCall can treat
  // both the same way.
  private class ToolCallFields(
    val id: String,
    val meta: JsonElement?,
    val title: String?,
    val kind: ToolKind?,
    val status: ToolCallStatus?,
    val content: List<ToolCallContent>?,
    val locations: List<ToolCallLocation>?,
    val rawInput: JsonElement?,
    val rawOutput: JsonElement?,
  ) {
    companion object {
      /**
       * Any other variant throws. sessionUpdate calls toolCall only for ToolCall and
       * ToolCallUpdate.
       */
      fun of(update: SessionUpdate): ToolCallFields = when (update) {
        is SessionUpdate.ToolCall -> ToolCallFields(
          update.toolCallId.value,
          update._meta,
          update.title,
          update.kind,
          update.status,
          update.content,
          update.locations,
          update.rawInput,
          update.rawOutput,
        )
        is SessionUpdate.ToolCallUpdate -> ToolCallFields(
          update.toolCallId.value,
          update._meta,
          update.title,
          update.kind,
          update.status,
          update.content,
          update.locations,
          update.rawInput,
          update.rawOutput,
        )
        else -> error("Not a tool call update: ${update::class.simpleName}")
      }
    }
  }

  // True only when _meta is an object whose sole key is "mcp_output_delta" and every tool field is
  // null. For example, {"mcp_output_delta": …} with a title set returns false.
  private fun SessionUpdate.ToolCallUpdate.isMcpProgressOnly(): Boolean {
    val meta = _meta as? JsonObject ?: return false
    return meta.size == 1 && meta.containsKey("mcp_output_delta") && title == null && kind == null &&
      status == null && content == null && locations == null && rawInput == null && rawOutput == null
  }

  private companion object {
    private val TOOL_CALL_CONTENT_SERIALIZER = ListSerializer(ToolCallContent.serializer())
    private val TOOL_CALL_LOCATIONS_SERIALIZER = ListSerializer(ToolCallLocation.serializer())
    /**
     * Compared against the serialized string form of ToolKind, not the enum values.
     */
    private val VIEWED_FILES_KINDS = setOf(
      "read",
      "search",
    )
  }
}
