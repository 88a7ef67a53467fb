package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

/**
 * Normalizes stored diff bodies in session events.
 *
 * Tool-call updates whose diff content still holds `oldText`, `newText` or `_meta`, or lacks `patch`,
 * get their content rewritten through [SessionDiffContent.stored]. Legacy diff tool-entry payloads are
 * decoded and re-encoded by [SessionToolEntryEventCodec].
 */
@ApiStatus.Internal
internal object SessionStoredDiffEvents {
  private const val OLD_TEXT = "oldText"
  private const val NEW_TEXT = "newText"

  fun of(event: SessionEvent): SessionEvent =
    when (event.type) {
      SessionEventType.ToolCallUpdated -> event.rawToolCall()
      in SessionToolEntryEventCodec.DIFF_TYPES -> event.legacyDiff()
      else -> event
    }

  private fun SessionEvent.rawToolCall(): SessionEvent {
    val content = payload.values("content") ?: return this
    // Events whose content holds no diff item needing rewrite are returned unchanged, so no
    // payload is rebuilt for them.
    if (content.none { it.holdsText() }) return this
    val object_ = payload.jsonObject()
    val normalizedContent = JsonArray((object_["content"] as JsonArray).map { SessionDiffContent.stored(it, true) })
    return copy(payload = SessionEventPayload.fromJson(JsonObject(object_ + ("content" to normalizedContent))))
  }

  private fun SessionEventValue.holdsText(): Boolean {
    val payload = (this as? SessionEventValue.Object)?.payload ?: return false
    if (payload.string("type") != "diff") return false
    // A diff item counts as not yet stored when it still carries raw texts or `_meta`, or has no
    // `patch` at all.
    return payload.contains(OLD_TEXT) || payload.contains(NEW_TEXT) || payload.contains("_meta") || !payload.contains("patch")
  }

  private fun SessionEvent.legacyDiff(): SessionEvent {
    if (!SessionToolEntryEventCodec.holdsLegacyContent(payload)) return this
    // Legacy content that cannot be decoded is left as it was stored.
    val body = SessionToolEntryEventCodec.decode(type, payload) ?: return this
    // The codec keys are removed before the re-encoded body is added, and on `+` the right-hand
    // entries win on any clashing key.
    return copy(payload = SessionEventPayload.fromJson(JsonObject(payload.without(*SessionToolEntryEventCodec.KEYS.toTypedArray()).jsonObject() + SessionToolEntryEventCodec.encode(body))))
  }
}
