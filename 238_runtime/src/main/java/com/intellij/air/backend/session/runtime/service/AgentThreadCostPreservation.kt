/*
 * Restores a known cost onto refreshed agent threads that arrived without one, matching old and
 * new threads by agent id, launch target id and thread id.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

fun preserveThreadCosts(
  existingThreads: List<AgentThread>,
  newThreads: List<AgentThread>,
): List<AgentThread> {
  if (existingThreads.isEmpty() || newThreads.isEmpty()) {
    return newThreads
  }
  val existingByKey = existingThreads.associateBy { thread ->
    ThreadCostIdentity(thread.agentId, thread.launchTargetId, thread.id)
  }
  var changed = false
  val updatedThreads = newThreads.map { thread ->
    val existing = existingByKey[ThreadCostIdentity(thread.agentId, thread.launchTargetId, thread.id)]
    val updated = existing?.let { preserveThreadCost(existing = it, updated = thread) } ?: thread
    // Reference inequality means preserveThreadCost made a copy, which it does only when a missing
    // cost was filled in.
    if (updated !== thread) {
      changed = true
    }
    updated
  }
  // Hand back the original list when no thread needed its cost restored.
  return if (changed) updatedThreads else newThreads
}

fun preserveThreadCost(
  existing: AgentThread,
  updated: AgentThread,
): AgentThread {
  // Only a missing new cost is filled; a non-null new cost is kept even if it differs from the old
  // one.
  return if (updated.cost == null && existing.cost != null) {
    updated.copy(cost = existing.cost)
  }
  else {
    updated
  }
}
