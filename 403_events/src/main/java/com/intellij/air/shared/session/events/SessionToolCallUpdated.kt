/*
 * Holds one tool-call update: id, start flag, free-form fields and per-field operations.
 * Construction throws IllegalArgumentException when fields contains any key from
 * SessionToolCallUpdateCodec.RESERVED_KEYS, keeping those keys exclusive to the wire envelope.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionToolCallUpdated(
  val toolCallId: String,
  val start: Boolean = false,
  val fields: JsonObject = JsonObject(emptyMap()),
  val fieldOperations: Map<String, SessionToolFieldOperation?> = emptyMap(),
) : SessionEventBody.Tool.Update {
  init {
    val reserved = fields.keys.filter { it in SessionToolCallUpdateCodec.RESERVED_KEYS }
    require(reserved.isEmpty()) { "A reserved key is no field of the tool call $toolCallId: $reserved" }
  }

  override val type: SessionEventType
    get() = SessionEventType.ToolCallUpdated
}
