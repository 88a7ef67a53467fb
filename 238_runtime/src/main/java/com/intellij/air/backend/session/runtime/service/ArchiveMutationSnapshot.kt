/*
 * Pairs one archive target with the thread, identities, legacy id and project directory known for
 * it, and ArchiveBatchOutcome keeps a list of these as its undo targets.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import kotlin.jvm.JvmField

internal data class ArchiveMutationSnapshot(
  @JvmField val target: com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget,
  @JvmField val knownThread: AgentThread?,
  @JvmField val localIdentity: LocalSessionIdentity?,
  @JvmField val registryAgentSessionIdentity: AgentSessionIdentity?,
  @JvmField val legacyAgentSessionId: String?,
  @JvmField val projectDirectory: String?,
) {
  /**
   * Uses the registry identity's session id when that identity is present, and otherwise wraps
   * legacyAgentSessionId in an AgentSessionId. Returns null when neither is set.
   */
  fun getAgentSessionId(): AgentSessionId? {
    return registryAgentSessionIdentity?.sessionId ?: legacyAgentSessionId?.let(::AgentSessionId)
  }
}
