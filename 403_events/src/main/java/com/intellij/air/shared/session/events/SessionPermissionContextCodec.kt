/*
 * Converts a permission context between an optional JSON object and SessionPermissionContext. A
 * null object maps to Unspecified, and Unspecified encodes back to null. A well-formed command
 * object becomes Command. Anything else keeps its whole JSON in Unknown, which encode returns as
 * it is.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionPermissionContextCodec {
  private const val TYPE = "type"
  private const val COMMAND = "command"
  private const val CWD = "cwd"
  private const val TOOL_CALL_ID = "toolCallId"
  private const val TERMINAL_ID = "terminalId"

  fun decode(raw: JsonObject?): SessionPermissionContext {
    if (raw == null) return SessionPermissionContext.Unspecified
    // A missing or non-string type becomes the empty string that Unknown then carries.
    val type = raw.text(TYPE).orEmpty()
    val command = raw.text(COMMAND)
    val cwd = raw.text(CWD)
    // Command needs type "command" plus string command and cwd, so
    // {"type":"command","command":"ls"} with no cwd falls to Unknown.
    return when {
      type == "command" && command != null && cwd != null -> SessionPermissionContext.Command(
        command = command,
        cwd = cwd,
        toolCallId = raw.text(TOOL_CALL_ID),
        terminalId = raw.text(TERMINAL_ID),
      )

      else -> SessionPermissionContext.Unknown(type = type, rawJson = raw)
    }
  }

  fun encode(context: SessionPermissionContext): JsonObject? = when (context) {
    SessionPermissionContext.Unspecified -> null
    is SessionPermissionContext.Unknown -> context.rawJson
    is SessionPermissionContext.Command -> buildJsonObject {
      put(TYPE, "command")
      put(COMMAND, context.command)
      put(CWD, context.cwd)
      context.toolCallId?.let { put(TOOL_CALL_ID, it) }
      context.terminalId?.let { put(TERMINAL_ID, it) }
    }
  }

  /**
   * Yields null for a missing key, a nested object or array, or a non-string primitive such as 5
   * or JSON null.
   */
  private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content
}
