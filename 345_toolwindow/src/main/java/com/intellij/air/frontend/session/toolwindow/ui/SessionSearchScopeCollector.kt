/*
 * Passes each project scope to the session search controller as a search scope, then bumps the IDE
 * activity tracker so actions are re-evaluated.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.ide.ActivityTracker

import kotlinx.coroutines.flow.FlowCollector

internal class SessionSearchScopeCollector(
    private val panel: AgentThreadsToolWindowPanel,
) : FlowCollector<AgentThreadsProjectScope> {
    override suspend fun emit(value: AgentThreadsProjectScope) {
        panel.sessionSearchController.updateScope(value.sessionSearchScope())
        // The tracker is bumped after the scope update, so any re-evaluation already sees the new
        // scope.
        ActivityTracker.getInstance().inc()
    }
}
