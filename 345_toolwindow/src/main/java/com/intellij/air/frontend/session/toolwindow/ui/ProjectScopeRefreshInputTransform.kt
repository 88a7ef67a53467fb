/*
 * Builds a project scope input for each combined emission of settings flags, discovery snapshot
 * and attached projects, reading the scope and workspace id only from the panel's project.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.sessionWorkspaceIdOrNull

/**
 * Each call reads the project again, so two calls with the same arguments can return different
 * inputs.
 */
internal class ProjectScopeRefreshInputTransform(
    private val panel: AgentThreadsToolWindowPanel,
) {
    // The combined values only trigger a re-evaluation; the scope is always read from the project.
    suspend operator fun invoke(
        flags: Pair<Boolean, Boolean>,
        @Suppress("UNUSED_PARAMETER") discoverySnapshot: SessionDiscoveryStateSnapshot,
        @Suppress("UNUSED_PARAMETER") attachedProjects: List<AgentAttachedProject>,
    ): AgentThreadsProjectScopeInput =
        AgentThreadsProjectScopeInput(
            scope = agentThreadsProjectScope(panel.project),
            workspaceId = sessionWorkspaceIdOrNull(panel.project),
        )
}
