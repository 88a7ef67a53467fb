package com.intellij.air.shared.threads.model

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionChangesNode {
  /** Which agent session coordinate this node belongs to, or `null` if it
   * belongs to no session. */
  val agentSessionCoordinate: AgentSessionCoordinate?

  /**
   * Stable ID for tree state restore.
   *
   * Two nodes from the same provider session share the same ID; nodes
   * from different sessions differ.
   */
  val changesNodeTreeStateId: String
    get() {
      // All nodes without a session share this single fallback ID.
      val coordinate = agentSessionCoordinate ?: return "air.session.other"
      // Agent "a", target "t" and session "s" give "a:t:s"; treePath is not part of it.
      return "${coordinate.agentId.value}:${coordinate.launchTargetId.value}:${coordinate.providerSessionId}"
    }
}
