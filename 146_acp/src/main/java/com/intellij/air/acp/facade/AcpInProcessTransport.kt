/*
 * Reads ids from raw ACP JSON payloads. It pulls a session id from a "sessionId" primitive and a
 * withdrawn request id from a "requestId" field, returning null when the field is missing or not
 * usable.
 */
package com.intellij.air.acp.facade

import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.RequestId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

private fun JsonElement.sessionIdOrNull(): SessionId? =
  ((this as? JsonObject)
    ?.get("sessionId") as? JsonPrimitive)
    ?.contentOrNull
    ?.let(::SessionId)

/**
 * A null receiver, a non-object or a missing field returns null. A decode failure raised as
 * IllegalArgumentException also returns null, while other exceptions propagate.
 */
internal fun JsonElement?.withdrawnRequestIdOrNull(): RequestId? {
  val requestId = (this as? JsonObject)?.get("requestId") ?: return null
  return try {
    ACPJson.decodeFromJsonElement(RequestId.serializer(), requestId)
  }
  catch (_: IllegalArgumentException) {
    null
  }
}
