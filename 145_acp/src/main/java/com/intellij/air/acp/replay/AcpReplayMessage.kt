package com.intellij.air.acp.replay

import com.agentclientprotocol.rpc.RequestId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * A single JSON-RPC line as it appears in a trace, paired with the [entry] it came from.
 */
internal class AcpReplayMessage(val entry: AcpTransportEntry, val body: JsonObject) {
  /** The JSON-RPC method name, or null for responses (which carry `result` / `error` instead). */
  val method: String? = body["method"]?.jsonPrimitive?.contentOrNullSafe()
  val id: RequestId? = decodeRequestId(body["id"])
  /**
   * The key includes procId, so equal ids from different processes stay distinct.
   */
  val requestKey: AcpReplayRequestKey? = id?.let { AcpReplayRequestKey(entry.procId, it) }
  val params: JsonObject? = body["params"] as? JsonObject

  val result: JsonElement? get() = body["result"]

  /** True for `{id, result | error}` lines. */
  val isResponse: Boolean = method == null && (body.containsKey("result") || body.containsKey("error"))

  /**
   * Null when there are no params, or sessionId is missing or not a JSON primitive.
   */
  val sessionIdParam: String? get() = (params?.get("sessionId") as? JsonPrimitive)?.contentOrNullSafe()
}
