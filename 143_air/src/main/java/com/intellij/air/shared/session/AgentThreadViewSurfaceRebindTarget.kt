/*
 * Carries the workspace, project directory, agent, launch target and thread details used to
 * re-persist one live surface; the only logic is the constructor check below.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

/**
 * Transient metadata needed to re-persist one live surface. The project directory must not be blank.
 */
@ApiStatus.Internal
data class AgentThreadViewSurfaceRebindTarget(
    @JvmField val workspaceId: SessionWorkspaceId,
    @JvmField val projectDirectory: String,
    val agentId: AgentId,
    val launchTargetId: AgentLaunchTargetId,
    @JvmField val threadIdentity: String,
    @JvmField val threadId: String,
    @JvmField val threadTitle: String,
    @JvmField val threadActivity: AgentSessionActivity,
    @JvmField val threadUpdatedAt: Long = 0L
) {
    init {
        // A directory of only spaces is rejected as well, because require throws
        // IllegalArgumentException for any blank value.
        require(projectDirectory.isNotBlank()) { "A surface rebind target must have a project directory" }
    }
}
