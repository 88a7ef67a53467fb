/*
 * Pairs a workspace id and agent id with the threads of the previous snapshot, as a value compared
 * on all three fields.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

private data class InvalidatedLogicalAgentScopeTarget(
    @JvmField val workspaceId: SessionWorkspaceId,
    val agentId: AgentId,
    @JvmField val previousSnapshotThreads: List<AgentThread>,
)
