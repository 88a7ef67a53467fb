/*
 * A cold flow that, on each collect call, subscribes to the settings flow anew and routes every
 * state through SessionSettingsPairCollector into the given collector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionSettingsPairFlow(
  private val upstream: Flow<AgentSettings.SettingsState>,
) : Flow<Pair<Pair<Boolean, Boolean>, Boolean>> {
  override suspend fun collect(collector: FlowCollector<Pair<Pair<Boolean, Boolean>, Boolean>>) {
    upstream.collect(SessionSettingsPairCollector(collector))
  }
}
