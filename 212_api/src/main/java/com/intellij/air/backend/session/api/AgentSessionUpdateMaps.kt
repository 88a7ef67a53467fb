/*
 * Merges two maps of per-thread updates. Entries from the existing map are kept, and each incoming
 * entry is folded into the entry with the same key through a caller-supplied merge. The
 * presentation variant supplies the per-update merge.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun <K, T> mergeAgentSessionUpdatesByThreadId(
  existing: Map<K, T>,
  incoming: Map<K, T>,
  merge: (T, T) -> T,
): Map<K, T> {
  // If either side is empty, the other map is returned unchanged, so the result can be one of the
  // inputs rather than a new map.
  if (existing.isEmpty()) return incoming
  if (incoming.isEmpty()) return existing
  val merged = LinkedHashMap<K, T>(existing.size + incoming.size)
  merged.putAll(existing)
  for ((threadId, incomingUpdate) in incoming) {
    val existingUpdate = merged[threadId]
    // Example: existing {a:1} and incoming {a:2, b:3}, with summing as the merge, give {a:3, b:3}.
    // Existing keys keep their order, and new keys follow in incoming order.
    merged[threadId] = if (existingUpdate == null) incomingUpdate else merge(existingUpdate, incomingUpdate)
  }
  return merged
}

@ApiStatus.Internal
fun <K> mergeAgentSessionPresentationUpdates(
  existing: Map<K, AgentSessionPresentationUpdate>,
  incoming: Map<K, AgentSessionPresentationUpdate>,
): Map<K, AgentSessionPresentationUpdate> =
  mergeAgentSessionUpdatesByThreadId(existing, incoming) { existingUpdate, incomingUpdate ->
    mergeAgentSessionPresentationUpdates(existingUpdate, incomingUpdate)
  }
