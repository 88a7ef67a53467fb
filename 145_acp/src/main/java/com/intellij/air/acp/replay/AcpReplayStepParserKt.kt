/*
 * Helpers for replay parsing: lenient decoding of JSON-RPC request ids, and reading an optional
 * display text from params at _meta.jetbrains.displayText.
 */
@file:JvmName("AcpReplayStepParserKt")

package com.intellij.air.acp.replay

import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.RequestId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

internal fun decodeRequestId(value: JsonElement?): RequestId? {
  if (value == null) return null
  // A missing or undecodable id gives null instead of throwing.
  return runCatching { ACPJson.decodeFromJsonElement(RequestId.serializer(), value) }.getOrNull()
}

internal fun acpReplayDisplayText(params: JsonObject?): String? =
  ((params?.get("_meta") as? JsonObject)?.get("jetbrains") as? JsonObject)?.get("displayText")?.jsonPrimitive?.contentOrNullSafe()

/**
 * Maps a JsonNull to null, since its content would otherwise come back as the text "null".
 */
internal fun JsonPrimitive.contentOrNullSafe(): String? = if (this is JsonNull) null else content
