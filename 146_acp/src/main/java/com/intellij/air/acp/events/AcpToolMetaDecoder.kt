/*
 * Reads optional hints from the untyped meta JSON that comes with tool calls. A null, non-object
 * or wrongly typed value never throws. Each lookup then gives null or false instead. Some keys are
 * read at the top level, and others inside the object that jetBrainsAirMeta returns.
 */
package com.intellij.air.acp.events

import com.intellij.air.acp.jetBrainsAirMeta
import com.intellij.air.acp.models.AcpContextCompactionMetadata
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AcpToolMetaDecoder {
  /**
   * Resolves meta[key].data. For example, {"out":{"data":"ls"}} with key "out" gives "ls". A JSON
   * null data value gives null.
   */
  fun streamingData(meta: JsonElement?, key: String): String? {
    val payload = (meta as? JsonObject)?.get(key) as? JsonObject ?: return null
    val data = payload["data"] as? JsonPrimitive ?: return null
    return data.contentOrNull
  }

  /**
   * The "claudeCode" key excludes the match when it is present with any value, including JSON
   * null.
   */
  fun hasZedTerminalInfo(meta: JsonElement?): Boolean {
    val metaObject = meta as? JsonObject ?: return false
    return metaObject["terminal_info"] is JsonObject && !metaObject.containsKey("claudeCode")
  }

  /**
   * Gives three results. Null means the marker is absent or is not a boolean primitive. Otherwise
   * it is the parsed true or false.
   */
  fun mcpMarker(meta: JsonElement?): Boolean? {
    val marker = (meta as? JsonObject)?.get("is_mcp_tool_call") as? JsonPrimitive ?: return null
    return marker.booleanOrNull
  }

  /**
   * Only a boolean true counts. A missing object, missing key or non-boolean value all give false.
   */
  fun isBackgrounded(meta: JsonElement?): Boolean {
    val asyncTasks = jetBrainsAirMeta(meta)
      ?.get("asyncTasks") as? JsonObject ?: return false
    val backgrounded = asyncTasks["backgrounded"] as? JsonPrimitive
    return backgrounded?.booleanOrNull == true
  }

  /**
   * Only payloads whose version is the integer 1 are decoded, and anything else gives null. Each
   * field is checked on its own. With {"version":1,"trigger":"auto","preTokens":-5}, both trigger
   * and preTokens become null, while the other fields still decode.
   */
  fun contextCompaction(meta: JsonElement?): AcpContextCompactionMetadata? {
    val payload = jetBrainsAirMeta(meta)
      ?.get("contextCompaction") as? JsonObject ?: return null
    val version = (payload["version"] as? JsonPrimitive)?.intOrNull ?: return null
    if (version != 1) return null
    return AcpContextCompactionMetadata(
      trigger = (payload["trigger"] as? JsonPrimitive)
        ?.contentOrNull
        ?.takeIf { it == "manual" || it == "automatic" },
      preTokens = payload.nonNegativeLong("preTokens"),
      postTokens = payload.nonNegativeLong("postTokens"),
      durationMs = payload.nonNegativeLong("durationMs"),
      error = (payload["error"] as? JsonPrimitive)
        ?.contentOrNull
        ?.takeIf { it.isNotBlank() },
    )
  }

  fun requestsWorkingGroupCollapse(meta: JsonElement?): Boolean {
    val codex = (meta as? JsonObject)?.get("codex") as? JsonObject ?: return false
    val collapse = codex["collapse"] as? JsonPrimitive
    return collapse?.booleanOrNull == true
  }

  /**
   * Non-integer values such as 12.5 and negative values such as -1 both give null, so callers see
   * only absent or valid counts.
   */
  private fun JsonObject.nonNegativeLong(key: String): Long? {
    return (this[key] as? JsonPrimitive)?.longOrNull?.takeIf { it >= 0L }
  }

  private const val CODEX_COLLAPSE_KEY = "collapse"
}
