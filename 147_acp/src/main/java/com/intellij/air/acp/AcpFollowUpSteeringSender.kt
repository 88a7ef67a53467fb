/*
 * Steers a running session by sending a raw JSON-RPC request to `_session/steering` with the
 * params fixed at construction, then parses the reply into an AcpSteeringResult.
 */
package com.intellij.air.acp

import com.agentclientprotocol.rpc.MethodName
import com.intellij.air.acp.runtime.AcpComposedSupplement
import com.intellij.air.backend.session.api.SessionPromptRequest
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class AcpFollowUpSteeringSender(
  private val supplement: AcpComposedSupplement,
  private val resources: AcpProtocolSessionResources,
  private val params: JsonObject,
) : AcpSteeringSender {
  override suspend fun steer(id: String, request: SessionPromptRequest): AcpSteeringResult {
    // The supplement is notified before the request goes out, so this happens even if sending or
    // parsing throws.
    supplement.notifyApplied()
    return resources.clientSession.client.protocol
      .sendRequestRaw(
        method = MethodName("_session/steering"),
        params = params as JsonElement,
        sessionId = resources.clientSession.sessionId,
      )
      .parseAcpSteeringResult()
  }
}
