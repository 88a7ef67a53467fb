package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.shared.core.thread.AgentId
import java.nio.file.Path

/** Immutable snapshot of retained config files. */
internal class RetainedConfigs(
    @JvmField val files: Set<Path>,
    private val unknownAgents: Set<AgentId>?,
) {
    // A null set means nothing is known; otherwise every agent not listed as unknown is known.
    fun knowsFor(agentId: AgentId?): Boolean =
        when (val unknown = unknownAgents) {
            // A non-null empty set treats even a null agent id as known.
            null -> false
            else -> unknown.isEmpty() || agentId != null && agentId !in unknown
        }

    companion object {
        /**
         * Knows nothing for any agent and lists no files.
         */
        @JvmField
        val UNKNOWN: RetainedConfigs = RetainedConfigs(emptySet(), null)
    }
}
