package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

/**
 * Internal TUI behavior lookup by Agent id.
 */
@ApiStatus.Internal
object AgentThreadTuiBehaviors {
    /**
     * Reads the current cached snapshot and returns null for unregistered agents.
     */
    fun find(agentId: AgentId): AgentThreadTuiBehavior? = BEHAVIOR_SNAPSHOT_CACHE.snapshotOrEmpty.behaviorsByProvider[agentId]
}
