/*
 * Builds searchable text from a line-delimited JSON session rollout file. Each bounded line is
 * streamed through a Jackson parser into a small Record/Payload pair. State then turns each record
 * into upserts, appends or removals on an AgentSessionTextProjectionBuilder. Records are ignored
 * until a session or thread meta record carries the expected id, and the projection is returned
 * only if that match happened, otherwise null. Reading runs on the IO dispatcher.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

import com.intellij.air.backend.json.forEachBoundedJsonlObject
import com.intellij.air.backend.json.readJsonStringOrNull
import com.intellij.air.backend.session.search.api.AgentSessionTextProjection
import com.intellij.air.backend.session.search.api.AgentSessionTextProjectionBuilder
import com.intellij.air.backend.session.search.api.AgentSessionTextRole
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tools.jackson.core.JsonParser
import tools.jackson.core.JsonToken
import tools.jackson.core.json.JsonFactory

/**
 * The default retention limit is 8 * 1024 * 1024 = 8,388,608 bytes, handed to the builder, which
 * enforces it.
 */
class CodexSessionTextProjector(
  private val jsonFactory: JsonFactory = JsonFactory(),
  private val maxRetainedBytes: Int = 8 * 1024 * 1024,
) {
  suspend fun project(path: Path, expectedThreadId: String): AgentSessionTextProjection? =
    withContext(Dispatchers.IO) {
      val state = State(expectedThreadId, maxRetainedBytes)
      // An oversized line marks the result truncated instead of failing the read. Every other line
      // is parsed and consumed along with its record index, which serves as the fallback message
      // id.
      forEachBoundedJsonlObject(
        path = path,
        jsonFactory = jsonFactory,
        onOversizedLine = { state.builder.markTruncated() },
        onRecord = { parser, recordIndex -> state.consume(parseRecord(parser), recordIndex) },
      )
      // If no meta record matched, the built projection is discarded and null is returned.
      state.builder.build().takeIf { state.matchedExpectedThread }
    }

  /**
   * Reads only the top-level fields of the current object and keeps just type and payload. Any
   * other value is passed over with skipChildren, so nested objects cannot knock the loop off the
   * record's own level.
   */
  private fun parseRecord(parser: JsonParser): Record {
    var recordType: String? = null
    var payload: Payload? = null
    while (true) {
      when (parser.nextToken() ?: break) {
        JsonToken.END_OBJECT -> break
        JsonToken.PROPERTY_NAME -> {
          val field = parser.currentName()
          // Moves to the property's value; null means the input ended partway through a property,
          // so parsing stops with whatever was collected.
          if (parser.nextToken() == null) break
          when (field) {
            "type" -> recordType = parser.readJsonStringOrNull()
            "payload" -> payload = parsePayload(parser)
            else -> parser.skipChildren()
          }
        }
        else -> parser.skipChildren()
      }
    }
    return Record(recordType, payload)
  }

  private fun parsePayload(parser: JsonParser): Payload? {
    // A payload that is not an object yields null, and consume then ignores the whole record.
    if (parser.currentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren()
      return null
    }
    var payloadType: String? = null
    var id: String? = null
    var itemId: String? = null
    var turnId: String? = null
    var role: String? = null
    var text: String? = null
    var summary: String? = null
    var delta: String? = null
    while (true) {
      when (parser.nextToken() ?: break) {
        JsonToken.END_OBJECT -> break
        JsonToken.PROPERTY_NAME -> {
          val field = parser.currentName()
          if (parser.nextToken() == null) break
          when (field) {
            "type" -> payloadType = parser.readJsonStringOrNull()
            "id" -> id = parser.readJsonStringOrNull()
            "turn_id", "turnId" -> turnId = parser.readJsonStringOrNull()
            "role" -> role = parser.readJsonStringOrNull()
            "message" -> text = parser.readJsonStringOrNull()
            "content" -> {
              // A string content is used as is. An array keeps only blocks with a text-type and
              // non-blank text, joined by newlines, so blocks "a" and "b" give "a\nb". Because
              // "message" and "content" both write text, whichever comes later in the object wins.
              text = when (parser.currentToken()) {
                JsonToken.VALUE_STRING -> parser.string
                JsonToken.START_ARRAY -> {
                  val parts = StringBuilder()
                  while (true) {
                    // Elvis binds tighter than ==, so running out of input ends the loop just as
                    // END_ARRAY does.
                    if (parser.nextToken() ?: break == JsonToken.END_ARRAY) break
                    if (parser.currentToken() != JsonToken.START_OBJECT) {
                      parser.skipChildren()
                      continue
                    }
                    var blockType: String? = null
                    var blockText: String? = null
                    while (true) {
                      if (parser.nextToken() ?: break == JsonToken.END_OBJECT) break
                      if (parser.currentToken() != JsonToken.PROPERTY_NAME) {
                        parser.skipChildren()
                        continue
                      }
                      val blockField = parser.currentName()
                      if (parser.nextToken() == null) break
                      when (blockField) {
                        "type" -> blockType = parser.readJsonStringOrNull()
                        "text" -> blockText = parser.readJsonStringOrNull()
                        else -> parser.skipChildren()
                      }
                    }
                    if (blockType.normalizeToken() in TEXT_BLOCK_TYPES && !blockText.isNullOrBlank()) {
                      if (parts.isNotEmpty()) parts.append('\n')
                      parts.append(blockText)
                    }
                  }
                  // An array with no usable text gives null rather than an empty string.
                  parts.toString().takeIf { it.isNotBlank() }
                }
                else -> {
                  parser.skipChildren()
                  null
                }
              }
            }
            "summary" -> summary = parser.readJsonStringOrNull()
            "delta" -> delta = parser.readJsonStringOrNull()
            "item_id", "itemId" -> itemId = parser.readJsonStringOrNull()
            else -> parser.skipChildren()
          }
        }
        else -> parser.skipChildren()
      }
    }
    return Payload(payloadType, id, itemId, turnId, role, text, summary, delta)
  }

  private data class Record(val type: String?, val payload: Payload?)

  private data class Payload(
    val type: String?,
    val id: String?,
    val itemId: String?,
    val turnId: String?,
    val role: String?,
    val text: String?,
    val summary: String?,
    val delta: String?,
  )

  /**
   * Holds the per-file progress. The match flag gates every non-meta record, and the delta set and
   * last message id drive merging and de-duplication.
   */
  private class State(private val expectedThreadId: String, maxRetainedBytes: Int) {
    val builder = AgentSessionTextProjectionBuilder(maxRetainedBytes)
    var matchedExpectedThread = false
      private set

    /**
     * Ids whose current text is being built from streamed deltas.
     */
    private val activeDeltaIds = HashSet<String>()
    private var lastMessageId: String? = null

    fun consume(record: Record, recordIndex: Long) {
      val payload = record.payload ?: return
      val recordType = record.type.normalizeToken()
      val payloadType = payload.type.normalizeToken()
      // Meta records only set the flag; once it is true, later meta records with other ids do not
      // reset it.
      if (recordType == "sessionmeta" || recordType == "threadmeta") {
        if (payload.id == expectedThreadId) matchedExpectedThread = true
        return
      }
      if (!matchedExpectedThread) return

      // The id is taken in priority order: itemId, then id, then turnId. A payload carrying only
      // turnId "t1" is keyed "t1", and one with none at index 7 becomes "record:7".
      val id = payload.itemId ?: payload.id ?: payload.turnId ?: "record:$recordIndex"

      // Clearing the tracking state keeps later deltas and de-duplication from referring to text
      // that was removed.
      if (payloadType in REMOVAL_TYPES) {
        builder.removeMessage(id)
        activeDeltaIds.remove(id)
        if (lastMessageId == id) lastMessageId = null
        return
      }

      if (payloadType in COMPACTION_TYPES) {
        add(id, AgentSessionTextRole.COMPACT_SUMMARY, payload.summary ?: payload.text)
        return
      }

      if (payloadType == "agentmessagedelta") {
        val delta = payload.delta
        if (delta.isNullOrEmpty()) return
        // add returns true when no delta is active for this id, so the first delta replaces the
        // message text and later ones append to it.
        val replaced = activeDeltaIds.add(id)
        val mergedInPlace = if (replaced) {
          builder.upsertMessage(id, AgentSessionTextRole.ASSISTANT, delta)
          builder.messageTextEquals(id, AgentSessionTextRole.ASSISTANT, delta)
        }
        else builder.appendMessageDelta(id, AgentSessionTextRole.ASSISTANT, delta)
        // If the builder did not keep the text exactly, the id leaves delta mode and
        // de-duplication is reset, so the next delta starts over with an upsert.
        if (mergedInPlace) lastMessageId = id else { activeDeltaIds.remove(id); lastMessageId = null }
        return
      }

      when (recordType) {
        "responseitem" -> when (payloadType) {
          "message" -> when {
            // User text that isInjectedCodexUserRecord flags becomes null, and add drops it.
            payload.role.equals("user", ignoreCase = true) -> add(id, AgentSessionTextRole.USER, payload.text?.takeUnless(::isInjectedCodexUserRecord))
            payload.role.equals("assistant", ignoreCase = true) -> add(id, AgentSessionTextRole.ASSISTANT, payload.text)
          }
        }

        "eventmsg" -> when (payloadType) {
          "usermessage" -> add(id, AgentSessionTextRole.USER, payload.text?.takeUnless(::isInjectedCodexUserRecord))
          "agentmessage" -> add(id, AgentSessionTextRole.ASSISTANT, payload.text)
        }
      }
    }

    /**
     * Blank values are ignored. A full message ends delta streaming for its id, so a later delta
     * for that id upserts instead of appending.
     */
    private fun add(id: String, role: AgentSessionTextRole, value: String?) {
      if (value.isNullOrBlank()) {
        return
      }
      activeDeltaIds.remove(id)
      val previous = lastMessageId
      // Skip text identical to the last retained message.
      if (previous != null && builder.messageTextEquals(previous, role, value)) return
      builder.upsertMessage(id, role, value)
      // lastMessageId is remembered only if the builder kept this exact text; otherwise null turns
      // de-duplication off for the next message.
      lastMessageId = id.takeIf { builder.messageTextEquals(id, role, value) }
    }
  }
}
