/*
 * Asks an agent for its provider model list over the protocol's raw "_providers/models" method and
 * decodes the reply. A missing capability raises UNSUPPORTED. Any other non-control-flow failure
 * raises FAILED.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.protocol.Protocol
import com.agentclientprotocol.protocol.RpcMethodsOperations
import com.agentclientprotocol.rpc.MethodName
import com.intellij.air.acp.AcpAgentCapabilities
import com.intellij.air.shared.llm.AirProviderCatalogException
import com.intellij.air.shared.llm.AirProviderCatalogFailure
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal object AcpProviderModelsCodec {
  /**
   * Ignoring unknown keys lets replies with extra fields still decode.
   */
  private val json = Json { ignoreUnknownKeys = true }

  suspend fun request(
    protocol: Protocol,
    meta: JsonElement?,
    request: AcpProviderModelsRequest,
  ): AcpProviderModelsResponse {
    // Checked before any traffic, so agents lacking the capability get UNSUPPORTED rather than
    // FAILED.
    if (!AcpAgentCapabilities.from(meta).supportsProviderModels) {
      throw AirProviderCatalogException(AirProviderCatalogFailure.UNSUPPORTED)
    }
    return try {
      val response = (protocol as RpcMethodsOperations).sendRequestRaw(
        MethodName("_providers/models"),
        json.encodeToJsonElement(AcpProviderModelsRequest.serializer(), request),
      )
      json.decodeFromJsonElement(AcpProviderModelsResponse.serializer(), response)
    }
    catch (exception: Throwable) {
      // Cancellation and other control-flow exceptions propagate unchanged. Cast, transport and
      // decoding errors all become FAILED.
      rethrowControlFlowException(exception)
      throw AirProviderCatalogException(AirProviderCatalogFailure.FAILED)
    }
  }
}
