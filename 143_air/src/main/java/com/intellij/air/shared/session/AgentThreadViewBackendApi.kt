/*
 * Decides whether an archive request points at the thread currently shown, by building an
 * agentId:threadId identity from the target and comparing it as a plain string.
 */
package com.intellij.air.shared.session

import kotlin.text.isBlank

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentThreadViewArchiveThreadRequest.matchesCurrentThread(): Boolean {
  // Any blank surface key, identity or thread id means no match.
  if (surfaceKey.value.isBlank() || currentThreadIdentity.isBlank() || target.threadId.isBlank()) {
    return false
  }

  return when (target.kind) {
    AgentSessionArchiveTargetKindDto.THREAD -> {
      // A thread target that carries a parent id never matches.
      if (target.parentThreadId != null) return false
      // With agentId a and threadId t, only identity a:t matches.
      currentThreadIdentity == "${target.agentId}:${target.threadId}"
    }
    // A sub-agent belongs to the thread identified by its parent thread id.
    AgentSessionArchiveTargetKindDto.SUB_AGENT -> {
      val parentThreadId = target.parentThreadId ?: return false
      if (parentThreadId.isBlank()) return false
      currentThreadIdentity == "${target.agentId}:$parentThreadId"
    }
  }
}
