/*
 * Converts between the JSON payload of a ToolCallUpdated event and SessionToolCallUpdated, both
 * ways. decode returns null without a toolCallId from nonBlank and turns every non-reserved key
 * into a field. encode leaves out start when false and fieldOperations when empty.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/** Wire format of [SessionToolCallUpdated] for events of type [SessionEventType.ToolCallUpdated]. */
@ApiStatus.Internal
internal object SessionToolCallUpdateCodec {
  val TYPES: Set<SessionEventType> = setOf(SessionEventType.ToolCallUpdated)
  val KEYS: Set<String> = setOf("toolCallId", "start", "fieldOperations")
  val RESERVED_KEYS: Set<String> = KEYS + setOf("subagentSessionId", "compactedThroughSeq", "recordingMode")

  fun decode(payload: SessionEventPayload): SessionToolCallUpdated? {
    val toolCallId = payload.nonBlank("toolCallId") ?: return null
    val object_ = payload.jsonObject()
    // Filtering RESERVED_KEYS keeps keys such as subagentSessionId out of fields, since the
    // SessionToolCallUpdated constructor throws on them; start is true only for a boolean true.
    return SessionToolCallUpdated(toolCallId = toolCallId, start = payload.boolean("start") == true, fields = JsonObject(object_.filterKeys { it !in RESERVED_KEYS }), fieldOperations = fieldOperations(payload.objectValue("fieldOperations")))
  }

  fun encode(body: SessionEventBody.Tool.Update): JsonObject =
    when (body) {
      is SessionToolCallUpdated ->
        buildJsonObject {
          put("toolCallId", body.toolCallId)
          if (body.start) put("start", true)
          // Fields never hold reserved keys, so they cannot overwrite toolCallId or start.
          body.fields.forEach { (key, value) -> put(key, value) }
          if (body.fieldOperations.isNotEmpty()) {
            put("fieldOperations",
                buildJsonObject {
                  // A null operation becomes JSON null, which fieldOperations decodes back to a
                  // null entry.
                  body.fieldOperations.forEach { (name, operation) -> put(name, operation?.wireName?.let { JsonPrimitive(it) } ?: JsonNull) }
                })
          }
        }
    }

  private fun fieldOperations(operations: SessionEventPayload?): Map<String, SessionToolFieldOperation?> {
    if (operations == null) return emptyMap()
    // Scalars go through fromWireName, JSON null keeps the name with null, and arrays or objects
    // drop the entry.
    return operations.entries().mapNotNull { (name, value) ->
      when (value) {
        is SessionEventValue.StringValue, is SessionEventValue.NumberValue, is SessionEventValue.BooleanValue -> name to SessionToolFieldOperation.fromWireName(value.stringValue())
        SessionEventValue.Null -> name to null
        is SessionEventValue.Array, is SessionEventValue.Object -> null
      }
    }.toMap()
  }
}
