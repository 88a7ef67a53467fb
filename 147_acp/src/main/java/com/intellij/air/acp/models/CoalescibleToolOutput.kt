/*
 * Recognizes tool call updates that carry only output and turns them into a snapshot or an append
 * value that can later be written back onto an update. read checks that nothing but the output
 * fields is set, then accepts exactly one of two shapes. applyTo rebuilds the matching shape from
 * the stored text.
 */
package com.intellij.air.acp.models

import com.agentclientprotocol.model.SessionUpdate
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

sealed interface CoalescibleToolOutput {
  val text: String

  /**
   * A snapshot replaces rawOutput with a formatted_output object, and an append replaces _meta
   * with a terminal_output_delta object holding data. Every other field of update is kept.
   */
  fun applyTo(update: SessionUpdate.ToolCallUpdate): SessionUpdate.ToolCallUpdate = when (this) {
    is ToolOutputSnapshot -> update.copy(
      rawOutput = buildJsonObject { put("formatted_output", text) },
    )
    is ToolOutputAppend -> update.copy(
      _meta = buildJsonObject {
        put(
          "terminal_output_delta",
          buildJsonObject { put("data", text) },
        )
      },
    )
  }

  companion object {
    fun read(update: SessionUpdate.ToolCallUpdate): CoalescibleToolOutput? {
      // Only updates that carry nothing besides the tool call id and its output qualify.
      val withoutOutput = update.copy(rawOutput = null, _meta = null)
      if (withoutOutput != SessionUpdate.ToolCallUpdate(update.toolCallId)) {
        return null
      }

      // With no _meta, rawOutput must be an object whose only key is formatted_output, holding a
      // string.
      if (update._meta == null) {
        val rawOutput = update.rawOutput as? JsonObject ?: return null
        val text = rawOutput.singleString("formatted_output") ?: return null
        return ToolOutputSnapshot(text)
      }

      // An update that sets both rawOutput and _meta matches neither shape.
      if (update.rawOutput != null) {
        return null
      }
      val meta = update._meta as? JsonObject ?: return null
      if (meta.keys != setOf("terminal_output_delta")) return null
      val delta = meta["terminal_output_delta"] as? JsonObject ?: return null
      return ToolOutputAppend(delta.singleString("data") ?: return null)
    }

    private fun JsonObject.singleString(key: String): String? {
      // Extra keys, or a non-string value such as the number 5, give null.
      if (keys != setOf(key)) return null
      val primitive = this[key] as? JsonPrimitive ?: return null
      return if (primitive.isString) primitive.content else null
    }
  }
}
