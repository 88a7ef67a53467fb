package com.intellij.air.backend.mobile.ahp

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * One frame as it arrived off the wire.
 *
 * A frame with a numeric id is a request expecting a response.
 * A frame WITHOUT an id is a notification: no response exists or would be expected for it.
 */
sealed interface AirAhpIncoming {
  data class Request(
    val id: Long,
    val method: String,
    val params: JsonObject,
  ) : AirAhpIncoming

  data class Notification(val method: String, val params: JsonObject) : AirAhpIncoming

  /**
   * A frame that can be answered only as a JSON-RPC error: the text was not JSON, was not an
   * object, carried no string method, or its params were not an object.
   */
  data class Malformed(val id: Long?, val code: Int, val reason: String) : AirAhpIncoming

  companion object {
    fun parse(text: String): AirAhpIncoming {
      // -32700 is JSON-RPC's parse error; no id can be read from text that does not parse, so the
      // id is null.
      val root =
        runCatching { AirAhpWire.JSON.parseToJsonElement(text) }.getOrNull()
          ?: return Malformed(null, -32700, "the frame is not JSON")
      val frame =
        root as? JsonObject
          ?: return Malformed(null, -32600, "the frame is not a JSON-RPC object")
      // An id that does not read as a whole number counts as absent.
      val id = (frame["id"] as? JsonPrimitive)?.longOrNull
      val method = (frame["method"] as? JsonPrimitive)?.contentOrNullIfNotString()
      if (method == null) {
        // Only a string method is accepted.
        return Malformed(id, -32600, "the frame carries no method")
      }
      val params =
        when (val raw = frame["params"]) {
          // A missing or `null` params becomes an empty object; an array falls through to -32602,
          // JSON-RPC's invalid params.
          null,
          JsonNull -> JsonObject(emptyMap())
          is JsonObject -> raw
          else -> return Malformed(id, -32602, "params is not an object")
        }
      // A frame without an id is a notification even when it carries one as `null`.
      return if (id == null) Notification(method, params) else Request(id, method, params)
    }

    /**
     * Without the isString check, a numeric method such as `5` would pass as the text "5".
     */
    private fun JsonPrimitive.contentOrNullIfNotString(): String? = if (isString) content else null
  }
}
