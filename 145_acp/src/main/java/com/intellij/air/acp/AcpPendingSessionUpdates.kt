package com.intellij.air.acp

import com.agentclientprotocol.model.SessionUpdate
import com.intellij.openapi.diagnostic.logger

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Number of nested object levels below the top level that are merged when combining metadata.
 */
private const val META_MERGE_DEPTH: Int = 2

private val LOG = logger<AcpPendingSessionUpdates>()

/**
 * Identifies updates that can be retained before session updates are enabled.
 */
internal fun SessionUpdate.canBeBufferedBeforeSessionUpdatesEnabled(): Boolean =
  this is SessionUpdate.AvailableCommandsUpdate ||
    this is SessionUpdate.ConfigOptionUpdate ||
    this is SessionUpdate.SessionInfoUpdate

internal fun mergeSessionInfo(
  earlier: CapturedSessionUpdate,
  later: CapturedSessionUpdate,
): CapturedSessionUpdate {
  // Both updates must be SessionInfoUpdate, or the cast throws ClassCastException.
  val first = earlier.update as SessionUpdate.SessionInfoUpdate
  val second = later.update as SessionUpdate.SessionInfoUpdate
  // A later non-null title or updatedAt wins; a later null keeps the earlier value.
  val value = SessionUpdate.SessionInfoUpdate(
    title = second.title ?: first.title,
    updatedAt = second.updatedAt ?: first.updatedAt,
    _meta = mergeMeta(first._meta, second._meta, depth = META_MERGE_DEPTH)
  )
  return CapturedSessionUpdate(
    update = value,
    mode = later.mode,
    carrierMeta = mergeMeta(earlier.carrierMeta, later.carrierMeta, depth = META_MERGE_DEPTH),
  )
}

private fun mergeMeta(earlier: JsonElement?, later: JsonElement?, depth: Int): JsonElement? = when {
  earlier == null -> later
  later == null -> earlier
  earlier is JsonObject && later is JsonObject -> earlier.mergedWith(later, depth = depth)
  else -> {
    LOG.warn("A buffered ACP session_info_update _meta value is not an object. The later value replaces the earlier value.")
    later
  }
}

/**
 * Combines ACP metadata objects key by key. Object values under the same key are merged
 * recursively; any other later value replaces the earlier one, and keys present in only one
 * object are retained. [depth] is the number of remaining nested map levels that may be
 * traversed. Values at deeper levels use later-value replacement instead of unbounded recursion.
 */
internal fun JsonObject.mergedWith(later: JsonObject, depth: Int = Int.MAX_VALUE): JsonObject {
  // Existing keys keep their position; keys only in later are appended in later's order.
  val result = LinkedHashMap<String, JsonElement>(this)
  for ((key, nextValue) in later) {
    result[key] = when {
      // With depth 2, merging {a:{b:{c:{x:1}}}} with {a:{b:{c:{y:2}}}} gives {a:{b:{c:{y:2}}}},
      // because the third level is replaced whole.
      depth > 0 && result[key] is JsonObject && nextValue is JsonObject ->
        (result[key] as JsonObject).mergedWith(nextValue, depth - 1)
      else -> nextValue
    }
  }
  return JsonObject(result)
}
