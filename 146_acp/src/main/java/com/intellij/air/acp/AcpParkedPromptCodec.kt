/*
 * Converts a SessionPromptRequest to a JSON object for parking, and converts that object back.
 * Writing emits the text and any optional fields, the mode only when it is not STANDARD, the
 * preferences through SessionPromptPreferenceCodec, and every context item and image placement
 * unchanged. Reading is lenient. It skips items that lack rendererId or body and fills defaults
 * for the other missing fields. It remaps each placement's item index through
 * StoredContextItemIndexes, built from the stored positions of the kept items. Placements stay
 * pointed at the correct item even after earlier items are dropped.
 */
package com.intellij.air.acp

import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.session.events.SessionPromptContextItem
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.air.shared.session.events.StoredContextItemIndexes
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Lossless (de)serialisation of a [SessionPromptRequest] for parking. A parked
 * prompt preserves its explicit context items, image placements and the
 * non-standard `mode`.
 *
 * Stored-side `contextItemIndex` values reference the ORIGINAL full
 * `explicitContextItems` list; admitted items are a subset
 * ([StoredContextItemIndexes]), so placements are remapped on unpackage and
 * dropped together with their item.
 */
@ApiStatus.Internal
internal fun SessionPromptRequest.toParkedPromptJson(): JsonObject = buildJsonObject {
  put("text", text)
  displayText?.let { put("displayText", it) }
  // Omitting STANDARD keeps the output compact. The reader treats a missing or unrecognised mode
  // as STANDARD, so both produce the same request.
  if (mode != AgentInitialMessageMode.STANDARD) put("mode", mode.name)
  SessionPromptPreferenceCodec.write(this, promptPreferences)
  put("explicitContextItems", buildJsonArray {
    explicitContextItems.forEach { item ->
      addJsonObject {
        put("rendererId", item.rendererId)
        item.title?.let { put("title", it) }
        put("body", item.body)
        put("payload", item.payload)
        item.itemId?.let { put("itemId", it) }
        item.parentItemId?.let { put("parentItemId", it) }
        put("source", item.source)
        item.phase?.let { put("phase", it) }
        // The truncation fields are always written. When they are absent, the reader falls back to
        // body.length for both counts and to "NONE" for the reason.
        put("truncationOriginalChars", item.truncationOriginalChars)
        put("truncationIncludedChars", item.truncationIncludedChars)
        put("truncationReason", item.truncationReason)
        item.envelopeText?.let { put("envelopeText", it) }
      }
    }
  })
  put("inlineImagePlacements", buildJsonArray {
    inlineImagePlacements.forEach { placement ->
      addJsonObject {
        // The index written here is a position in the full explicitContextItems list. The reader
        // remaps it after it filters items.
        put("contextItemIndex", placement.contextItemIndex)
        put("textOffset", placement.textOffset)
      }
    }
  })
}

@ApiStatus.Internal
internal fun JsonObject.toParkedPromptRequestOrNull(): SessionPromptRequest? {
  // Only a missing or non-primitive text rejects the whole object. Every other malformed part is
  // dropped or defaulted instead.
  val text = primitiveString("text") ?: return null
  // A missing or non-array value is read as no items. storedTotal is then 0.
  val storedItems = (this["explicitContextItems"] as? JsonArray) ?: emptyList()
  val keptIndexes = ArrayList<Int>()
  // Records the stored index of every admitted item, in order, so that
  // `keptIndexes[newItemIndex]` is the stored index and placements pointing at
  // skipped items can be dropped while the rest are remapped.
  val contextItems = storedItems.mapIndexedNotNull { storedIndex, element ->
    val item = element as? JsonObject ?: return@mapIndexedNotNull null
    val rendererId = item.primitiveString("rendererId") ?: return@mapIndexedNotNull null
    val body = item.primitiveString("body") ?: return@mapIndexedNotNull null
    // The index is recorded only after both required fields are found. For example, if the stored
    // items are 0, 1 and 2 and item 1 lacks a body, keptIndexes becomes [0, 2], so new item 1 maps
    // back to stored item 2.
    keptIndexes.add(storedIndex)
    SessionPromptContextItem(
      rendererId = rendererId,
      title = item.primitiveString("title"),
      body = body,
      payload = item["payload"] ?: JsonObject(emptyMap()),
      itemId = item.primitiveString("itemId"),
      parentItemId = item.primitiveString("parentItemId"),
      source = item.primitiveString("source") ?: "unknown",
      phase = item.primitiveString("phase"),
      truncationOriginalChars = item.primitiveInt("truncationOriginalChars") ?: body.length,
      truncationIncludedChars = item.primitiveInt("truncationIncludedChars") ?: body.length,
      truncationReason = item.primitiveString("truncationReason") ?: "NONE",
      envelopeText = item.primitiveString("envelopeText"),
    )
  }
  val itemIndexes = StoredContextItemIndexes(storedTotal = storedItems.size, keptIndexes = keptIndexes)
  val placements = ((this["inlineImagePlacements"] as? JsonArray) ?: emptyList()).mapNotNull { element ->
    val placement = element as? JsonObject ?: return@mapNotNull null
    val oldIndex = placement.primitiveInt("contextItemIndex") ?: return@mapNotNull null
    // When no admitted item exists for the stored index, this placement is discarded.
    val newIndex = itemIndexes.newIndex(oldIndex) ?: return@mapNotNull null
    AgentPromptInlineImagePlacement(
      contextItemIndex = newIndex,
      textOffset = placement.primitiveInt("textOffset") ?: return@mapNotNull null,
    )
  }
  return SessionPromptRequest(
    text = text,
    displayText = primitiveString("displayText"),
    contextItems = contextItems,
    inlineImagePlacements = placements,
    mode = primitiveString("mode")?.let { name ->
      AgentInitialMessageMode.entries.firstOrNull { it.name == name }
    } ?: AgentInitialMessageMode.STANDARD,
    promptPreferences = SessionPromptPreferenceCodec.read(this) ?: emptyList(),
  )
}

/**
 * contentOrNull yields null for a JSON null and the literal text for numbers or booleans.
 * Non-primitive values also give null.
 */
private fun JsonObject.primitiveString(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

/**
 * intOrNull yields null for a value that is not an integer, such as a fractional number or a
 * non-numeric string.
 */
private fun JsonObject.primitiveInt(name: String): Int? = (this[name] as? JsonPrimitive)?.intOrNull
