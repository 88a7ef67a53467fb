/*
 * Handles a JSON-RPC request that records a service-session launch. registerOn binds a raw handler
 * under the private method name. record checks the params, resolves a session identity from
 * agentId, sessionId and the normalized cwd, and passes it to the launch service with the fixed
 * kind "acp-delegation". It answers {"recorded": true}; any missing or malformed field ends in an
 * invalid-params error instead.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AcpMethod
import com.agentclientprotocol.model.InitializeRequest
import com.agentclientprotocol.model.InitializeResponse
import com.agentclientprotocol.protocol.RpcMethodsOperations
import com.agentclientprotocol.protocol.jsonRpcInvalidParams
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.runtime.service.AgentSessionAirLaunches
import com.intellij.air.shared.core.AgentServiceSessionKind
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class AcpServiceSessionRequests(
  private val launches: suspend () -> AgentSessionAirLaunches,
) {
  fun registerOn(protocol: RpcMethodsOperations) {
    val method = AcpMethod.AcpRequestResponseMethod(
      record,
      InitializeRequest.serializer(),
      InitializeResponse.serializer(),
    )
    // The handler hands the untyped params straight to record.
    protocol.setRequestHandlerRaw(method) { request -> record(request.params) }
  }

  internal suspend fun record(params: JsonElement?): JsonObject {
    // Params must be a JSON object, so null or an array fails before any field is read.
    val json = params as? JsonObject ?: jsonRpcInvalidParams("A service session requires an agent address")
    // cwd must parse as an absolute path and is normalized before identity resolution; a relative
    // value such as "proj", or one that cannot be parsed, is rejected.
    val cwd = json.text("cwd").takeIf { parseAirPathOrNull(it)?.isAbsolute == true }?.let { normalizeAgentThreadProjectPath(it) }
      ?: jsonRpcInvalidParams("A service session requires an absolute working directory")
    val identity = DefaultAgentSessionNamespaceResolver.resolveIdentity(
      AgentId.from(json.text("agentId")),
      AgentSessionId(json.text("sessionId")),
      cwd,
    )

    // launches is a suspend provider called on each request, so the service is fetched at call
    // time.
    launches().recordServiceLaunch(
      identity,
      AgentServiceSessionKind("acp-delegation"),
    )
    return buildJsonObject { put("recorded", true) }
  }

  /**
   * Accepts only string primitives that are non-blank and at most 4096 characters long. A number
   * such as 42, an empty string or a missing key raises invalid params naming that key.
   */
  private fun JsonObject.text(key: String): String =
    (this[key] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content?.takeIf { text -> text.isNotBlank() && text.length <= 4096 }
    ?: jsonRpcInvalidParams("A service session requires $key")
}

private const val record: String = "_session/service/record"
