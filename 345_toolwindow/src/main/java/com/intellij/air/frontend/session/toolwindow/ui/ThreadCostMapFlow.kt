/*
 * A cold flow: each collect call starts a fresh upstream collection and wraps the caller's
 * collector in ThreadCostMapCollector to emit Boolean flags.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThreadCostMapFlow(
  private val upstream: Flow<AgentSettings.SettingsState>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(ThreadCostMapCollector(collector))
  }
}
