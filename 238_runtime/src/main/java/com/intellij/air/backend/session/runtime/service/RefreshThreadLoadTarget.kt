/*
 * Bundles one workspace load target with the previous snapshot's threads and agent ids, plus an
 * optional agent id to prioritize.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

private data class RefreshThreadLoadTarget(
    @JvmField val loadTarget: AgentThreadWorkspaceLoadTarget,
    val priorityAgentId: AgentId? = null,
    @JvmField val previousSnapshotThreads: List<AgentThread>,
    @JvmField val previousSnapshotAgentIds: Set<AgentId>,
) {
    /**
     * Read through loadTarget, so it cannot drift from it.
     */
    val workspaceId: SessionWorkspaceId
        get() = loadTarget.workspaceId
}
