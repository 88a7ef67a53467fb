/*
 * Feeds the show-time flag derived from host settings by sessionListShowsTime into a
 * ThreadTimeRepaintCollector for the panel; run suspends while that collection lasts.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.sessionListShowsTime

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class ThreadTimePresentationRefresh(
  private val hostSettings: AgentHostSettingsState,
  private val panel: AgentThreadsToolWindowPanel,
) {
  suspend fun run() {
    hostSettings.state
      .map(::sessionListShowsTime)
      .distinctUntilChanged()
      .collect(ThreadTimeRepaintCollector(panel))
  }
}
