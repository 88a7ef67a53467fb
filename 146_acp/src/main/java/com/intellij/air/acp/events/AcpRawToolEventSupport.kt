/*
 * Turns agent tool-call data into session event drafts whose source is the agent. outputEvents
 * reads streaming entries from the meta element and text from the raw output, then emits
 * ToolCallOutput drafts on a terminal or raw stream, each built by output. update wraps a tool
 * update body encoded by the codec. The other helpers convert diff entries before storage and drop
 * the text keys from a raw output object.
 */
package com.intellij.air.acp.events

import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionDiffContent
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.rawToolContentText
import com.intellij.air.shared.session.events.SessionToolCallUpdateCodec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal object AcpRawToolEventSupport {
    // Keys of a raw tool output object that carry text already emitted as output events.
    private val rawOutputTextKeys = setOf(
        "content",
        "text",
        "output",
        "stdout",
        "stderr",
        "message",
        "error",
        "result",
        "formatted_output",
    )

    /**
     * Returns the same array when no element needs conversion; otherwise every element, converted
     * or not, goes through SessionDiffContent.stored.
     */
    fun withStoredDiffs(content: JsonArray, patchSupported: Boolean): JsonArray =
        if (content.none(SessionDiffContent::needsConversion)) content else JsonArray(
            content.map { element ->
                SessionDiffContent.stored(element, patchSupported)
            }
        )

    fun outputEvents(
        id: String,
        meta: JsonElement?,
        rawOutput: JsonElement?,
        content: JsonArray?,
    ): List<SessionEventDraft> = buildList {
        // Reading formattedOutput here also decides below whether a raw-stream event is added.
        val terminalDelta = AcpToolMetaDecoder.streamingData(meta, "terminal_output_delta")
        val formattedOutput = AcpToolOutputText.formattedCommandOutput(rawOutput)
        val zedChunk = AcpToolMetaDecoder.streamingData(meta, "terminal_output")
        // At most one terminal event comes from this block. A delta wins over formatted output,
        // which wins over the plain terminal_output chunk, so formatted output replaces the stream
        // only when no delta is present.
        when {
            terminalDelta != null -> add(output(id, "terminal", "append", terminalDelta))
            formattedOutput != null -> add(output(id, "terminal", "replace", formattedOutput))
            zedChunk != null -> add(output(id, "terminal", "append", zedChunk))
        }
        // Terminal input is added after any output event, wrapped in newlines, so "ls" becomes
        // "\nls\n".
        AcpToolMetaDecoder.streamingData(meta, "terminal_input")
            ?.let { add(output(id, "terminal", "append", "\n$it\n")) }
        rawOutputText(rawOutput, formattedOutput, content)
            ?.let { add(output(id, "raw", "replace", it)) }
    }

    /**
     * An empty replace on the raw stream clears text shown earlier.
     */
    fun clearRawOutput(id: String): SessionEventDraft = output(id, "raw", "replace", "")

    /**
     * Gives null for a non-object, or for an object whose keys are all text keys.
     */
    fun rawOutputWithoutText(rawOutput: JsonElement?): JsonObject? =
        (rawOutput as? JsonObject)
            ?.filterKeys { it !in rawOutputTextKeys }
            ?.let(::JsonObject)
            ?.takeIf(JsonObject::isNotEmpty)

    private fun rawOutputText(
        rawOutput: JsonElement?,
        formattedOutput: String?,
        content: JsonArray?,
    ): String? {
        // Formatted output has already gone to the terminal stream, so no raw text is produced.
        if (rawOutput == null || formattedOutput != null) return null
        AcpToolOutputText.mcpResult(rawOutput)?.let { return it }
        val text = AcpToolOutputText.legacyText(rawOutput) ?: return null
        val contentText = content?.let(::rawToolContentText)
        // Legacy text is dropped when it matches the content text after normalization.
        return text.takeUnless { contentText != null && AcpToolOutputText.sameNormalizedText(it, contentText) }
    }

    fun update(body: SessionEventBody.Tool.Update): SessionEventDraft =
        SessionEventDraft(
            source = EventSource.Agent,
            type = body.type,
            contentJson = SessionToolCallUpdateCodec.encode(body),
        )

    /**
     * id, stream and operation are written as given, without checks, into the four payload keys.
     */
    fun output(
        id: String,
        stream: String,
        operation: String,
        text: String,
    ): SessionEventDraft =
        SessionEventDraft(
            source = EventSource.Agent,
            type = SessionEventType.ToolCallOutput,
            contentJson = buildJsonObject {
                put("toolCallId", id)
                put("stream", stream)
                put("outputOperation", operation)
                put("contentDelta", text)
            },
        )
}
