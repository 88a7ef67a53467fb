/*
 * Presents a settings-state flow as a flow of the two scope flags, and each collection subscribes
 * to the upstream through a new settings collector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProjectScopeRefreshSettingsMapFlow(
    private val upstream: Flow<AgentSettings.SettingsState>,
) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        upstream.collect(ProjectScopeRefreshSettingsCollector(collector))
    }
}
