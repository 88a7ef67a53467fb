package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

/**
 * Suspends while the state flow is collected. States that leave all three flags equal never reach
 * the repaint.
 */
internal suspend fun AgentThreadsToolWindowPanel.observeProjectScopeSettings(settings: AgentSettings) {
  // The first (current) value is skipped so only later changes trigger a repaint.
  SessionSettingsPairFlow(settings.stateFlow)
    .distinctUntilChanged()
    .drop(1)
    .collect(ProjectScopeChangeCollector(this))
}
