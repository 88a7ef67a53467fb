package com.intellij.air.acp.facade

import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.RequestId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** `sessionId` extracted from a params object, or null. */
internal fun JsonElement.sessionIdOrNull(): SessionId? {
  // A non-object receiver, a missing key, a non-primitive value or a JSON null all give null.
  val raw = (this as? JsonObject)?.get("sessionId") as? JsonPrimitive
  return raw?.contentOrNull?.let(::SessionId)
}

/** `requestId` decoded from a params object, or null when absent or not decodable. */
internal fun JsonElement.withdrawnRequestIdOrNull(): RequestId? {
  val raw = (this as? JsonObject)?.get("requestId") ?: return null
  return try {
    ACPJson.decodeFromJsonElement(RequestId.serializer(), raw)
  }
  catch (e: IllegalArgumentException) {
    null
  }
}
