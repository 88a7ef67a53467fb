/*
 * Turns each settings state into a pair of the open-sessions-in-agent-sessions-window flag and the
 * current-project-only flag, and forwards the pair downstream.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.openSessionsInAgentSessionsWindowValue

import kotlinx.coroutines.flow.FlowCollector

class ProjectScopeRefreshSettingsCollector<T>(
    private val downstream: FlowCollector<Pair<Boolean, Boolean>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not AgentSettings.SettingsState throw ClassCastException.
        val state = value as AgentSettings.SettingsState
        downstream.emit(state.openSessionsInAgentSessionsWindowValue() to state.agentThreadsCurrentProjectOnly)
    }
}
