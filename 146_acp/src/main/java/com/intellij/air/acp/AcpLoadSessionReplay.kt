/*
 * Reads load-session replay metadata from an ACP session update, falling back to the
 * notification's metadata when the update has none. Only a JSON object carrying an integer
 * loadSessionReplayIndex counts as replay metadata.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AcpWithMeta
import com.agentclientprotocol.model.SessionUpdate
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * Reads replay metadata attached to the current ACP update shape.
 */
@ApiStatus.Internal
fun loadSessionReplayPositionOrNull(
  update: SessionUpdate,
  notificationMeta: JsonElement?,
): AcpLoadSessionReplayPosition? {
  // The update's own _meta wins, but only if it has an index; for example, an update _meta of {}
  // falls through to notificationMeta.
  val meta = (update as? AcpWithMeta)?._meta?.withReplayIndex()
               ?: notificationMeta?.withReplayIndex()
               ?: return null
  val index = meta.intOrNull("loadSessionReplayIndex") ?: return null
  // A missing size defaults to the index: index 3 with no size gives size 3. The end flag is false
  // unless it is literally true.
  return AcpLoadSessionReplayPosition(
    index,
    meta.intOrNull("loadSessionReplaySize") ?: index,
    meta.booleanOrNull("loadSessionEndOfRecordedHistory") == true,
  )
}

@ApiStatus.Internal
fun isLoadReplayEnd(update: SessionUpdate, notificationMeta: JsonElement?): Boolean {
  // Either source declaring the end is enough, and a non-AcpWithMeta update checks only the
  // notification metadata.
  return (update as? AcpWithMeta)?._meta.declaresLoadReplayEnd() || notificationMeta.declaresLoadReplayEnd()
}

private fun JsonElement?.declaresLoadReplayEnd(): Boolean {
  // A missing, non-boolean or false loadReplayEnd value gives false.
  return jetBrainsAirMeta()?.booleanOrNull("loadReplayEnd") == true
}

private fun JsonElement.withReplayIndex(): JsonObject? {
  val obj = this as? JsonObject ?: return null
  return obj.takeIf { it.intOrNull("loadSessionReplayIndex") != null }
}

private fun JsonObject.intOrNull(key: String): Int? {
  return (this[key] as? JsonPrimitive)?.intOrNull
}

private fun JsonObject.booleanOrNull(key: String): Boolean? {
  return (this[key] as? JsonPrimitive)?.booleanOrNull
}
