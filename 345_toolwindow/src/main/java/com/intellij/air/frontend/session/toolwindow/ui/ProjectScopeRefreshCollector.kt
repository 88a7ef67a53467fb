/*
 * Ends the scope refresh pipeline by writing each incoming scope and workspace id into the panel's
 * project scope state.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ProjectScopeRefreshCollector(
    private val panel: AgentThreadsToolWindowPanel,
) : FlowCollector<AgentThreadsProjectScopeInput> {
    override suspend fun emit(value: AgentThreadsProjectScopeInput) {
        panel.projectScopeState.update(scope = value.scope, workspaceId = value.workspaceId)
    }
}
