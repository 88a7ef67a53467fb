/*
 * Tracks which sessions are roots and which child sessions hang under them, and rewrites incoming
 * messages so that child traffic is reported under its root session. Roots come from outgoing
 * prompt and load requests, and children are learned from "subagent_spawned" updates whose sender
 * already resolves to a root. For any method, routeIncoming swaps a child's sessionId for its
 * root's and keeps the child id under _meta.jetbrains.air.subagentSessionId. Session updates are
 * first given normalized type names and may also have their update type mapped. Both collections
 * are concurrent and entries are never removed.
 */
package com.intellij.air.acp

import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AcpChildSessionRoutingState {
  /**
   * Registered roots; rootFor only ever returns an id found in this set.
   */
  private val rootSessionIds = ConcurrentHashMap.newKeySet<String>()
  /**
   * Child to direct parent links; putIfAbsent keeps the first parent seen for a child.
   */
  private val childToParent = ConcurrentHashMap<String, String>()

  fun registerRoot(sessionId: String) {
    rootSessionIds += sessionId
  }

  fun recordRequest(method: String, params: JsonElement?) {
    // Only prompts and loads mark a session as a root; every other request is ignored.
    if (method != "session/prompt" && method != "session/load") return
    val params = params as? JsonObject ?: return
    val sessionId = params.stringValue("sessionId") ?: return
    registerRoot(sessionId)
  }

  fun routeIncoming(method: String, params: JsonElement?): JsonElement? {
    // Non-object params (including null) or params with no string sessionId are returned
    // unchanged.
    val params = params as? JsonObject ?: return params
    val sessionId = params.stringValue("sessionId") ?: return params
    if (method == "session/update") return routeUpdate(params.withCompatibleWorkUpdate(), sessionId)

    // Unknown sessions and roots pass through; e.g. child "c" whose parent is root "r" comes out
    // with sessionId "r" and metadata subagentSessionId "c".
    val rootSessionId = rootFor(sessionId) ?: return params
    if (rootSessionId == sessionId) return params
    return params.withOriginalSessionMetadata(sessionId)
      .withReplacedField("sessionId", JsonPrimitive(rootSessionId))
  }

  private fun JsonObject.withCompatibleWorkUpdate(): JsonObject {
    val update = this["update"] as? JsonObject ?: return this
    val updateType = update.stringValue("sessionUpdate") ?: return this
    // "_subagent_update" becomes a state update when the update has a "state" key, else a spawn;
    // other types are looked up in the legacy table and left alone when absent.
    val targetType = if (updateType == "_subagent_update") {
      if (update.containsKey("state")) {
        "subagent_state_update"
      }
      else {
        "subagent_spawned"
      }
    }
    else {
      AcpProtocolExtensions.LEGACY_V2_ASYNC_TASK_UPDATE_TYPES[updateType] ?: return this
    }
    return withReplacedField("update", update.withReplacedField("sessionUpdate", JsonPrimitive(targetType)))
  }

  private fun registerChild(childSessionId: String, parentSessionId: String) {
    // The parent must already resolve to a root, so a grandchild is recorded only after its own
    // parent was.
    if (childSessionId.isBlank() || parentSessionId.isBlank() || childSessionId == parentSessionId) return
    if (rootFor(parentSessionId) == null) return
    childToParent.putIfAbsent(childSessionId, parentSessionId)
  }

  // Follows parent links up to a registered root, stopping on cycles.
  private fun rootFor(sessionId: String): String? {
    var current = sessionId
    val seen = HashSet<String>()
    // The walk stops when a parent is missing or an id repeats; e.g. c→p→r with r registered
    // returns r, while a chain ending at an unregistered id returns null.
    while (seen.add(current)) {
      current = childToParent[current] ?: break
    }
    return current.takeIf(rootSessionIds::contains)
  }

  private fun routeUpdate(params: JsonObject, sessionId: String): JsonObject {
    val update = params["update"] as? JsonObject ?: return params
    if (update.stringValue("sessionUpdate") == "subagent_spawned") {
      // The sending session becomes the parent, so later updates from the spawned session resolve
      // to the sender's root.
      update.stringValue("subagentSessionId")?.let { registerChild(it, sessionId) }
    }
    val rootSessionId = rootFor(sessionId)
    val routedUpdate = if (rootSessionId != null && rootSessionId != sessionId) {
      // The original id goes into the update's own _meta, not the params' _meta.
      update.withOriginalSessionMetadata(sessionId)
    }
    else {
      // Root or unknown sessions keep the message untouched unless a subagent id is found in
      // either metadata object.
      if (subagentSessionIdOf(params["_meta"], update["_meta"]) == null) return params
      update
    }

    return params
      .withReplacedField("sessionId", JsonPrimitive(rootSessionId ?: sessionId))
      .withReplacedField("update", routedUpdate.withChildStateUpdateType())
  }

  private fun JsonObject.withChildStateUpdateType(): JsonObject {
    val updateType = stringValue("sessionUpdate") ?: return this
    // Reverse lookup: the first entry whose value equals the current type supplies the new type;
    // no match leaves it as is.
    val sdkType = AcpProtocolExtensions.CHILD_SESSION_STATE_UPDATE_TYPES.entries
      .firstOrNull { it.value == updateType }
      ?.key
      ?: return this
    return withReplacedField("sessionUpdate", JsonPrimitive(sdkType))
  }

  private fun JsonObject.withOriginalSessionMetadata(sessionId: String): JsonObject {
    // Missing or non-object levels start empty; sibling fields at each level are kept and an
    // existing subagentSessionId is overwritten.
    val metadata = this["_meta"] as? JsonObject ?: JsonObject(emptyMap())
    val jetbrainsMetadata = metadata["jetbrains"] as? JsonObject ?: JsonObject(emptyMap())
    val airMetadata = jetbrainsMetadata["air"] as? JsonObject ?: JsonObject(emptyMap())
    return withReplacedField(
      "_meta",
      metadata.withReplacedField(
        "jetbrains",
        jetbrainsMetadata.withReplacedField(
          "air",
          airMetadata.withReplacedField("subagentSessionId", JsonPrimitive(sessionId)),
        ),
      ),
    )
  }

  private fun JsonObject.withReplacedField(key: String, value: JsonElement): JsonObject =
    JsonObject(this + (key to value))

  /**
   * Any primitive's text is returned, so numbers and booleans come back as strings.
   */
  private fun JsonObject.stringValue(key: String): String? =
    (this[key] as? JsonPrimitive)?.content
}
