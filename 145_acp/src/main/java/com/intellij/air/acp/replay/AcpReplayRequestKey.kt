package com.intellij.air.acp.replay

import com.agentclientprotocol.rpc.ACPJson
import com.agentclientprotocol.rpc.RequestId
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

/**
 * A request is identified by its JSON-RPC id, scoped by the `procId` of the process it belongs to.
 */
internal data class AcpReplayRequestKey(val procId: String, val id: RequestId) {
  /** Stable string id built from [procId] and [id] as a JSON array. */
  val localId: String
    get() = JsonArray(
      listOf<JsonElement>(
        JsonPrimitive(procId),
        ACPJson.encodeToJsonElement(RequestId.serializer(), id),
      )
    ).toString()
}
