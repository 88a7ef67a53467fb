/*
 * Holds outgoing-commit entries by key, together with the keys still loading; both default to
 * empty.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus.Internal

@Serializable
@Internal
data class AgentThreadsOutgoingCommitsSnapshot(
  val entriesByWorkspaceId: Map<AgentThreadOutgoingCommitsKey, AgentThreadOutgoingCommitsEntry> = emptyMap(),
  val loadingKeys: Set<AgentThreadOutgoingCommitsKey> = emptySet(),
) {
  companion object {
    /**
     * Exposes EMPTY to Java as a static field.
     */
    @JvmField
    val EMPTY: AgentThreadsOutgoingCommitsSnapshot = AgentThreadsOutgoingCommitsSnapshot()
  }
}
