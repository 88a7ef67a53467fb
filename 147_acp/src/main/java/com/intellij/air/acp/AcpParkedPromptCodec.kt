/*
 * Turns a SessionPromptRequest into a JsonObject and back, so a prompt can be kept as plain JSON
 * and rebuilt later. The encoder always writes required fields and writes optional ones only when
 * they are non-null, or, for mode, when it is not STANDARD. The decoder is lenient: only a missing
 * text rejects the whole request, malformed context items or placements are dropped, and absent
 * fields take defaults.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.putJsonArray

internal fun SessionPromptRequest.toParkedPromptJson(): JsonObject {
  return buildJsonObject {
    put("text", JsonPrimitive(text))
    displayText?.let { put("displayText", JsonPrimitive(it)) }
    // STANDARD is left out to keep the JSON small; the decoder maps a missing mode back to
    // STANDARD.
    if (mode != AgentInitialMessageMode.STANDARD) {
      put("mode", JsonPrimitive(mode.name))
    }
    putJsonArray("explicitContextItems") {
      for (item in explicitContextItems) {
        addJsonObject {
          put("rendererId", JsonPrimitive(item.rendererId))
          item.title?.let { put("title", JsonPrimitive(it)) }
          put("body", JsonPrimitive(item.body))
          // The payload is stored as it is, with no wrapping, so the decoder can read it back as
          // any JsonElement.
          put("payload", item.payload)
          item.itemId?.let { put("itemId", JsonPrimitive(it)) }
          item.parentItemId?.let { put("parentItemId", JsonPrimitive(it)) }
          put("source", JsonPrimitive(item.source))
          item.phase?.let { put("phase", JsonPrimitive(it)) }
          put("truncationOriginalChars", JsonPrimitive(item.truncationOriginalChars))
          put("truncationIncludedChars", JsonPrimitive(item.truncationIncludedChars))
          put("truncationReason", JsonPrimitive(item.truncationReason))
          item.envelopeText?.let { put("envelopeText", JsonPrimitive(it)) }
        }
      }
    }
    putJsonArray("inlineImagePlacements") {
      for (placement in inlineImagePlacements) {
        addJsonObject {
          put("contextItemIndex", JsonPrimitive(placement.contextItemIndex))
          put("textOffset", JsonPrimitive(placement.textOffset))
        }
      }
    }
  }
}

/**
 * Returns null only when "text" is missing, not a primitive, or JSON null; every other field
 * degrades to a default.
 */
internal fun JsonObject.toParkedPromptRequestOrNull(): SessionPromptRequest? {
  val text = primitiveString("text") ?: return null
  // An entry that is not an object, or that lacks rendererId or body, is skipped instead of
  // failing the request.
  val contextItems = (this["explicitContextItems"] as? JsonArray).orEmpty().mapNotNull { element ->
    val item = element as? JsonObject ?: return@mapNotNull null
    SessionPromptContextItem(
      rendererId = item.primitiveString("rendererId") ?: return@mapNotNull null,
      title = item.primitiveString("title"),
      body = item.primitiveString("body") ?: return@mapNotNull null,
      payload = item["payload"] ?: JsonObject(emptyMap()),
      itemId = item.primitiveString("itemId"),
      parentItemId = item.primitiveString("parentItemId"),
      source = item.primitiveString("source") ?: "unknown",
      phase = item.primitiveString("phase"),
      truncationOriginalChars = item.primitiveInt("truncationOriginalChars")
        ?: (item.primitiveString("body")?.length ?: 0),
      truncationIncludedChars = item.primitiveInt("truncationIncludedChars")
        ?: (item.primitiveString("body")?.length ?: 0),
      truncationReason = item.primitiveString("truncationReason") ?: "NONE",
      envelopeText = item.primitiveString("envelopeText"),
    )
  }
  // A placement is kept only if both indices parse as Int; for example, a textOffset of 3.5 drops
  // that entry.
  val placements = (this["inlineImagePlacements"] as? JsonArray).orEmpty().mapNotNull { element ->
    val placement = element as? JsonObject ?: return@mapNotNull null
    AgentPromptInlineImagePlacement(
      contextItemIndex = placement.primitiveInt("contextItemIndex") ?: return@mapNotNull null,
      textOffset = placement.primitiveInt("textOffset") ?: return@mapNotNull null,
    )
  }
  return SessionPromptRequest(
    text = text,
    displayText = primitiveString("displayText"),
    explicitContextItems = contextItems,
    inlineImagePlacements = placements,
    mode = primitiveString("mode")
      ?.let { name -> AgentInitialMessageMode.entries.firstOrNull { it.name == name } }
      ?: AgentInitialMessageMode.STANDARD,
  )
}

/**
 * Gives null for a missing key, an array or object value, or JSON null, so callers can chain with
 * ?:.
 */
private fun JsonObject.primitiveString(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

/**
 * Also gives null when the content does not parse as an Int.
 */
private fun JsonObject.primitiveInt(name: String): Int? = (this[name] as? JsonPrimitive)?.intOrNull
