/*
 * Reads load-session replay markers from ACP metadata into a position: the current index, the last
 * index, and whether recorded history ends there. The position reader and the replay check share
 * one rule, so any update with a readable position counts as replay.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.SessionUpdate
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/**
 * All replay fields are read from a single meta object, preferring the update's own meta over the
 * notification meta, so values from different objects are never combined.
 */
internal fun loadSessionReplayPositionOrNull(
  update: SessionUpdate,
  notificationMeta: JsonElement?,
): AcpLoadSessionReplayPosition? {
  // Only an object with an integer replay index is a source, so an update meta without one falls
  // through to the notification meta.
  val marked = (update as? AcpWithMeta)?._meta.withReplayIndex() ?: notificationMeta.withReplayIndex() ?: return null
  val index = marked.intOrNull("loadSessionReplayIndex") ?: return null

  // Example: index 3 with no size gives lastIndex 3. A missing end flag reads as false.
  return AcpLoadSessionReplayPosition(
    index = index,
    lastIndex = marked.intOrNull("loadSessionReplaySize") ?: index,
    endOfRecordedHistory = marked.booleanOrNull("loadSessionEndOfRecordedHistory") == true,
  )
}

/**
 * An update is history replay exactly when a position can be read from it.
 */
internal fun isLoadSessionHistoryReplay(
  update: SessionUpdate,
  notificationMeta: JsonElement?,
): Boolean = loadSessionReplayPositionOrNull(update, notificationMeta) != null

private fun kotlinx.serialization.json.JsonElement?.withReplayIndex(): JsonObject? =
  (this as? JsonObject)?.takeIf { it.intOrNull("loadSessionReplayIndex") != null }

/**
 * A missing key or a non-primitive value gives null instead of throwing.
 */
private fun JsonObject.intOrNull(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull

private fun JsonObject.booleanOrNull(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
