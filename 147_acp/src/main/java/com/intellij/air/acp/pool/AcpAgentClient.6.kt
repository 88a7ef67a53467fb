/*
 * Sends raw ACP requests through the wrapped client's protocol, each inside withAcpRequestTimeout
 * labelled with the method name and bounded by requestTimeout. Both methods call ensureActive
 * before sending; forkSession builds the session/fork parameters and reads the new id from the
 * reply, while sendVendorRequest passes its inputs through unchanged.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.Client
import com.agentclientprotocol.model.SessionId
import com.agentclientprotocol.rpc.MethodName
import com.intellij.air.acp.AcpSessionForkPoint
import com.intellij.air.acp.withAcpRequestTimeout
import kotlin.time.Duration
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Wraps an ACP [Client] and exposes agent-specific operations.
 */
class AcpAgentClient internal constructor(
  private val client: Client,
  private var requestTimeout: Duration,
) {
  suspend fun forkSession(
    sessionId: String,
    cwd: String,
    additionalDirectories: List<String>,
    forkPoint: AcpSessionForkPoint? = null,
  ): String {
    ensureActive()
    val response = withAcpRequestTimeout("session/fork", requestTimeout) {
      client.protocol.sendRequestRaw(
        MethodName("session/fork"),
        buildJsonObject {
          put("sessionId", sessionId)
          put("cwd", cwd)
          // When the list is empty the key is left out rather than sent as an empty array;
          // otherwise entries keep their order, so listOf("/a", "/b") becomes ["/a", "/b"].
          if (additionalDirectories.isNotEmpty()) {
            putJsonArray("additionalDirectories") {
              additionalDirectories.forEach { directory ->
                add(JsonPrimitive(directory))
              }
            }
          }
          // An empty `mcpServers` list is always sent.
          putJsonArray("mcpServers") {}
          // With no fork point no _meta is sent; otherwise its three fields go under
          // _meta.jetbrains.air.fork beside a fixed version of 1.
          forkPoint?.let {
            putJsonObject("_meta") {
              putJsonObject("jetbrains") {
                putJsonObject("air") {
                  putJsonObject("fork") {
                    put("version", 1)
                    put("messageId", it.messageId)
                    put("messageFingerprint", it.messageFingerprint)
                    put("messageOccurrence", it.messageOccurrence)
                  }
                }
              }
            }
          }
        },
      )
    }
    // The reply's sessionId primitive is returned as the forked session's id; if the key is
    // absent, error throws IllegalStateException.
    return response.jsonObject["sessionId"]?.jsonPrimitive?.content
           ?: error("session/fork returned no sessionId")
  }

  internal suspend fun sendVendorRequest(
    method: String,
    params: JsonElement?,
    sessionId: SessionId?,
  ): JsonElement {
    ensureActive()
    return withAcpRequestTimeout(method, requestTimeout) {
      // Null params or sessionId go to sendRequestRaw as given, and the raw result comes back
      // unchecked.
      client.protocol.sendRequestRaw(MethodName(method), params, sessionId)
    }
  }
}
