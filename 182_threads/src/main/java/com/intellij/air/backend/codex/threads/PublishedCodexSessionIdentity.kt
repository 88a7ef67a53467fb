/*
 * Holds one current session id plus its alternative ids, and turns them into a rollout discovery
 * relationship whose third argument is always false.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.rollout.CodexRolloutDiscoveryRelationship

internal data class PublishedCodexSessionIdentity(
  val currentSessionId: String,
  val alternativeSessionIds: Set<String>,
) {
  fun toRelationship(): CodexRolloutDiscoveryRelationship {
    return CodexRolloutDiscoveryRelationship(
      currentSessionId = currentSessionId,
      alternativeSessionIds = alternativeSessionIds,
      false,
    )
  }
}
