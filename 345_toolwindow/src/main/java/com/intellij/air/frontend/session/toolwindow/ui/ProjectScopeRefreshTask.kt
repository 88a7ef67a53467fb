/*
 * Keeps the panel's project scope current by combining the scope flags, the discovery snapshot and
 * the attached projects. Each emission is rebuilt into an input by the transform and stored by the
 * refresh collector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.settings.AgentSettings

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ProjectScopeRefreshTask(
    private val settings: AgentSettings,
    private val panel: AgentThreadsToolWindowPanel,
) {
    suspend operator fun invoke() {
        // combine waits until all three flows have emitted once, then fires on any emission;
        // deduplicating the flag pair first means other settings changes don't trigger a rebuild.
        combine(
            ProjectScopeRefreshSettingsMapFlow(settings.stateFlow).distinctUntilChanged(),
            SessionDiscoveryState.getInstance().snapshot,
            panel.modelRpcService.attachedProjects(panel.project),
            ProjectScopeRefreshInputTransform(panel = panel)::invoke,
        )
            .distinctUntilChanged()
            .collect(ProjectScopeRefreshCollector(panel = panel))
    }
}
