/*
 * Wraps an ACP transport so that plan-related JSON fields are rewritten in both directions and
 * incoming traffic is passed through child-session routing. Outgoing requests are recorded in the
 * routing state and then sent to the delegate, with initialize requests adjusted first. Incoming
 * messages get plan IDs renamed unless the selected version is 2, then are routed, and elicitation
 * requests gain compatible custom answers. Lifecycle calls and state go straight to the delegate.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.rpc.JsonRpcNotification
import com.agentclientprotocol.rpc.JsonRpcRequest
import com.agentclientprotocol.rpc.JsonRpcResponse
import com.agentclientprotocol.transport.Transport
import com.intellij.air.acp.AcpChildSessionRoutingState
import com.intellij.air.acp.elicitation.AcpElicitationMetadata
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal class AcpPlanProtocolCompatibilityTransport(
  private val delegate: Transport,
  private val selectedVersion: StateFlow<Int?> = MutableStateFlow<Int?>(null),
) : Transport {
  private val routing = AcpChildSessionRoutingState()

  override val state: StateFlow<Transport.State>
    get() = delegate.state

  override fun start() {
    delegate.start()
  }

  override fun close() {
    delegate.close()
  }

  override fun onError(handler: (Throwable) -> Unit) {
    delegate.onError(handler)
  }

  override fun onClose(handler: () -> Unit) {
    delegate.onClose(handler)
  }

  override fun send(message: JsonRpcMessage) {
    // The request is recorded before delegate.send, so the routing state holds it before the
    // message leaves.
    when (message) {
      is JsonRpcRequest -> routing.recordRequest(message.method, message.params)
      is JsonRpcNotification -> Unit
      is JsonRpcResponse -> Unit
    }
    delegate.send(message.withCompatibleOutgoingPlanFields())
  }

  override fun onMessage(handler: (JsonRpcMessage) -> Unit) {
    // The version is read for each message, so a later change applies to the messages that follow
    // it.
    delegate.onMessage { message ->
      // Version 2 already uses the current plan field names.
      val incompatible = if (selectedVersion.value == 2) {
        message
      }
      else {
        message.withCompatibleIncomingPlanFields()
      }
      handler(incompatible.remap())
    }
  }

  private fun JsonRpcMessage.remap(): JsonRpcMessage =
    when (this) {
      is JsonRpcNotification -> {
        val remapped = routing.routeIncoming(method, params)
        // The identity check keeps the original message when routing returns the same params
        // instance.
        if (remapped === params) this else copy(params = remapped)
      }
      is JsonRpcRequest -> {
        val remapped = routing.routeIncoming(method, params)
        // For elicitation/create, add compatible custom answers via
        // [AcpElicitationMetadata].
        val withCompatAnswers = if (method == "elicitation/create") {
          AcpElicitationMetadata.withCompatibleCustomAnswers(remapped)
        }
        else {
          remapped
        }
        // This compares against the original params, so a change from either routing or the
        // elicitation step produces a copy.
        if (withCompatAnswers === params) this else copy(params = withCompatAnswers)
      }
      is JsonRpcResponse -> this
    }
}

/**
 * For example, clientCapabilities {"planCapabilities":{...}} becomes
 * {"plan":{...},"subagents":{}}. An existing "subagents" entry is kept. A message with non-object
 * params or capabilities is returned unchanged.
 */
internal fun JsonRpcMessage.withCompatibleOutgoingPlanFields(): JsonRpcMessage {
  if (this !is JsonRpcRequest || method != "initialize") {
    return this
  }

  val params = params as? JsonObject ?: return this
  val clientCapabilities = params["clientCapabilities"] as? JsonObject ?: return this
  val withPlanCapability = clientCapabilities["planCapabilities"]?.let { value ->
    clientCapabilities.withRenamedField(from = "planCapabilities", to = "plan", value = value)
  } ?: clientCapabilities
  val withSubagentsCapability = if (withPlanCapability.containsKey("subagents")) {
    withPlanCapability
  }
  else {
    withPlanCapability.withReplacedField("subagents", buildJsonObject {})
  }

  return copy(params = params.withReplacedField("clientCapabilities", withSubagentsCapability))
}

/**
 * For plan_update, update.plan.planId becomes update.plan.id. For plan_removed, update.planId
 * becomes update.id. Any missing or non-object piece returns the message as it was.
 */
internal fun JsonRpcMessage.withCompatibleIncomingPlanFields(): JsonRpcMessage {
  if (this !is JsonRpcNotification || method != "session/update") {
    return this
  }

  val params = params as? JsonObject ?: return this
  val update = params["update"] as? JsonObject ?: return this
  val updated = when (update.stringValue("sessionUpdate")) {
    "plan_update" -> {
      val plan = update["plan"] as? JsonObject ?: return this
      val planId = plan["planId"] ?: return this
      update.withReplacedField("plan", plan.withRenamedField(from = "planId", to = "id", value = planId))
    }
    "plan_removed" -> {
      val planId = update["planId"] ?: return this
      update.withRenamedField(from = "planId", to = "id", value = planId)
    }
    else -> return this
  }

  return copy(params = params.withReplacedField("update", updated))
}

/**
 * The old key is removed first, and putIfAbsent means an existing target key wins, so the passed
 * value is dropped in that case.
 */
private fun JsonObject.withRenamedField(from: String, to: String, value: JsonElement): JsonObject {
  val fields = toMutableMap()
  fields.remove(from)
  fields.putIfAbsent(to, value)
  return JsonObject(fields)
}

private fun JsonObject.withReplacedField(name: String, value: JsonElement): JsonObject {
  val fields = toMutableMap()
  fields[name] = value
  return JsonObject(fields)
}

/**
 * Any primitive gives its content, including numbers, booleans and JsonNull as "null". Objects,
 * arrays and missing keys give null.
 */
internal fun JsonObject.stringValue(key: String): String? =
  (this[key] as? JsonPrimitive)?.content
