/*
 * Turns JSON text posted by the HTML page into typed host messages, choosing the variant by the
 * string "type" field. Input that is not a JSON object, has an unknown type, or lacks a required
 * field becomes null instead of throwing. Optional fields fall back to fixed defaults, so callers
 * only deal with complete messages.
 */
package com.intellij.air.frontend.session.view.gui.html

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/** A message received from the HTML page. */
internal sealed interface InlineHtmlHostMessage {
  object Ready : InlineHtmlHostMessage
  data class Layout(val snapshot: InlineHtmlLayoutSnapshot) : InlineHtmlHostMessage
  data class Size(val id: Int, val height: Int, val scrollable: Boolean) : InlineHtmlHostMessage
  data class ScrollState(val id: Int, val atTop: Boolean, val atBottom: Boolean) : InlineHtmlHostMessage
  data class OpenLink(val url: String) : InlineHtmlHostMessage
  data class Error(val id: Int?, val message: String) : InlineHtmlHostMessage
  /**
   * warning is true only when "level" is exactly "warn"; any other level or a missing one gives
   * false.
   */
  data class Log(val warning: Boolean, val message: String) : InlineHtmlHostMessage

  companion object {
    /** Parses a message from the host page string, or returns `null` when it is not a recognized message. */
    fun parse(json: String): InlineHtmlHostMessage? {
      val root = runCatching { Json.parseToJsonElement(json) }.getOrNull() as? JsonObject ?: return null
      // A missing "scrollable" becomes false, while missing "atTop" or "atBottom" become true;
      // each `?: return null` exits parse itself, dropping the whole message.
      return when (root.string("type")) {
        "ready" -> Ready
        "layout" -> Layout(root.layout() ?: return null)
        "size" -> Size(
          id = root.int("id") ?: return null,
          height = root.int("height") ?: return null,
          scrollable = root.boolean("scrollable") ?: false,
        )
        "scroll-state" -> ScrollState(
          id = root.int("id") ?: return null,
          atTop = root.boolean("atTop") ?: true,
          atBottom = root.boolean("atBottom") ?: true,
        )
        "open-link" -> OpenLink(root.string("url") ?: return null)
        "error" -> Error(root.int("id"), root.string("message") ?: return null)
        "log" -> Log(root.string("level") == "warn", root.string("message") ?: return null)
        else -> null
      }
    }

    private fun JsonObject.layout(): InlineHtmlLayoutSnapshot? {
      val boundsArray = this["bounds"] as? JsonArray ?: return null
      val bounds = boundsArray.map {
        // Because map is inline, this return leaves layout, so one malformed bounds entry discards
        // the entire snapshot rather than only that entry.
        val boundObj = it as? JsonObject ?: return null
        InlineHtmlOutputBounds(
          id = boundObj.int("id") ?: return null,
          top = boundObj.int("top") ?: return null,
          height = boundObj.int("height") ?: return null,
          width = boundObj.int("width") ?: return null,
        )
      }
      // Only "layoutSeq" is required here; "contentTop" and the viewport sizes default to 0 when
      // absent.
      return InlineHtmlLayoutSnapshot(
        seq = int("layoutSeq") ?: return null,
        contentTop = int("contentTop") ?: 0,
        viewportWidth = int("viewportWidth") ?: 0,
        viewportHeight = int("viewportHeight") ?: 0,
        bounds = bounds,
      )
    }

    /**
     * string accepts only a quoted JSON string, so a numeric "url" or "message" yields null; int
     * and boolean skip that isString check.
     */
    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
    private fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull
    private fun JsonObject.boolean(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
  }
}
