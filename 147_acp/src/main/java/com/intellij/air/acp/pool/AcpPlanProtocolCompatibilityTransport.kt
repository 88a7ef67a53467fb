/*
 * Wraps a delegate transport. Outgoing messages first record root sessions, then go out with plan
 * fields adapted. Incoming messages get plan fields adapted and then child session ids remapped to
 * their root. Roots and child-to-parent links are filled as messages pass and are never removed in
 * this class. So remapping starts only after a root was prompted or loaded and a spawn under it
 * was reported.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.rpc.JsonRpcMessage
import com.agentclientprotocol.rpc.JsonRpcNotification
import com.agentclientprotocol.rpc.JsonRpcRequest
import com.agentclientprotocol.transport.Transport
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Transport wrapper that adapts plan fields in both directions and rewrites messages
 * of spawned subagent sessions to their root session, keeping the original session id
 * under `_meta.jetbrains.air.subagentSessionId`.
 */
internal class AcpPlanProtocolCompatibilityTransport(private val delegate: Transport) : Transport {
  /**
   * Session ids the client prompted or loaded; a parent chain must end in this set for any
   * remapping to happen.
   */
  private val rootSessionIds = ConcurrentHashMap.newKeySet<String>()
  /**
   * Links each spawned subagent session to the session that reported it; putIfAbsent keeps the
   * first link.
   */
  private val childToParent = ConcurrentHashMap<String, String>()

  override fun send(message: JsonRpcMessage) {
    registerOutgoingRootSession(message)
    delegate.send(withCompatibleOutgoingPlanFields(message))
  }

  override fun onMessage(handler: (JsonRpcMessage) -> Unit) {
    delegate.onMessage { message ->
      handler(remap(withCompatibleIncomingPlanFields(message)))
    }
  }

  private fun registerOutgoingRootSession(message: JsonRpcMessage) {
    val request = message as? JsonRpcRequest ?: return
    val params = request.params as? JsonObject ?: return
    val sessionId = params.stringValue("sessionId") ?: return

    if (request.method == "session/prompt" || request.method == "session/load") {
      rootSessionIds.add(sessionId)
    }
  }

  private fun registerChild(childId: String, parentId: String) {
    // Blank ids and self-links are dropped, so no chain loops back in one step.
    if (childId.isBlank() || parentId.isBlank() || childId == parentId) return
    // Spawns reported under sessions with no known root are ignored, keeping unrelated sessions
    // out of the map.
    if (rootFor(parentId) == null) return
    childToParent.putIfAbsent(childId, parentId)
  }

  private fun rootFor(sessionId: String): String? {
    var current = sessionId
    val seen = HashSet<String>()
    // Follows parent links until none remains; the seen set ends the walk on a cycle. Example: c2
    // to c1 to r visits c2, c1, r and stops at r.
    while (seen.add(current)) {
      current = childToParent[current] ?: break
    }
    // The last id counts only if it is a registered root; null tells callers to leave the message
    // unchanged.
    return current.takeIf { current in rootSessionIds }
  }

  private fun remap(message: JsonRpcMessage): JsonRpcMessage = when (message) {
    is JsonRpcNotification -> remapNotification(message)
    is JsonRpcRequest -> remapRequest(message)
    else -> message
  }

  private fun remapNotification(message: JsonRpcNotification): JsonRpcNotification {
    // Every notification except session/update gets the same sessionId rewrite as a request.
    if (message.method != "session/update") return remapRequestLikeNotification(message)
    val params = message.params as? JsonObject ?: return message
    val outerSessionId = params.stringValue("sessionId") ?: return message
    val update = params["update"] as? JsonObject ?: return message

    // The spawn is registered before remapping, so later messages from the child resolve through
    // its parent.
    if (update.stringValue("sessionUpdate") == "subagent_spawned") {
      update.stringValue("subagentSessionId")
        ?.takeIf { it.isNotBlank() }
        ?.let { childId -> registerChild(childId, outerSessionId) }
    }

    val root = rootFor(outerSessionId) ?: return message
    // A root's own updates pass through untouched.
    if (root == outerSessionId) return message

    // The top-level sessionId becomes the root, while the child id goes into the update object's
    // metadata.
    return message.copy(
      params = params.withReplacedField("sessionId", JsonPrimitive(root))
        .withReplacedField("update", update.withOriginalSessionMetadata(outerSessionId)),
    )
  }

  private fun remapRequest(message: JsonRpcRequest): JsonRpcRequest {
    val params = remapRequestLikeParams(message.params) ?: return message
    return message.copy(params = params)
  }

  private fun remapRequestLikeNotification(message: JsonRpcNotification): JsonRpcNotification {
    val params = remapRequestLikeParams(message.params) ?: return message
    return message.copy(params = params)
  }

  /**
   * Null means no change: params are not an object, there is no sessionId, no root is known, or
   * the session is already a root.
   */
  private fun remapRequestLikeParams(params: JsonElement?): JsonObject? {
    val paramsObject = params as? JsonObject ?: return null
    val outerSessionId = paramsObject.stringValue("sessionId") ?: return null
    val root = rootFor(outerSessionId) ?: return null
    if (root == outerSessionId) return null
    return paramsObject
      .withReplacedField("sessionId", JsonPrimitive(root))
      .withOriginalSessionMetadata(outerSessionId)
  }

  private fun JsonObject.withOriginalSessionMetadata(sessionId: String): JsonObject {
    // A metadata level that is missing or not an object starts from an empty object.
    val metadata = this["_meta"] as? JsonObject ?: JsonObject(emptyMap())
    val jetbrains = metadata["jetbrains"] as? JsonObject ?: JsonObject(emptyMap())
    val air = jetbrains["air"] as? JsonObject ?: JsonObject(emptyMap())
    return withReplacedField(
      "_meta",
      metadata.withReplacedField(
        "jetbrains",
        jetbrains.withReplacedField(
          "air",
          air.withReplacedField("subagentSessionId", JsonPrimitive(sessionId)),
        ),
      ),
    )
  }

  override fun start() = delegate.start()
  override fun onError(handler: (Throwable) -> Unit) = delegate.onError(handler)
  override fun onClose(handler: () -> Unit) = delegate.onClose(handler)
  override val state get() = delegate.state
  override fun close() = delegate.close()
}
