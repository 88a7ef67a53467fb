/*
 * Holds what is reserved for archiving one thread: the target, its runtime stop request,
 * optimistic archive state, optional identities, and an archive operation that can be taken once.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionArchiveOperation
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity

private class ReservedArchiveTarget(
    @JvmField val target: ArchiveThreadTarget,
    @JvmField val stopRequest: AgentSessionRuntimeStopRequest,
    @JvmField val optimisticArchive: OptimisticArchiveTarget,
    @JvmField val localIdentity: LocalSessionIdentity?,
    @JvmField val agentSessionId: AgentSessionId?,
    private var archiveOperation: AgentSessionArchiveOperation?,
) {
    /**
     * Returns the held operation and clears it, so any later call returns null.
     */
    fun takeArchiveOperation(): AgentSessionArchiveOperation? {
        return archiveOperation.also { archiveOperation = null }
    }
}
