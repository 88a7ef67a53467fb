/*
 * Maps each settings state to a nested pair and forwards it downstream, without filtering out
 * repeats.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.sessionChangedFilesPresentationValue
import com.intellij.air.settings.sessionSubAgentsEnabledValue
import kotlinx.coroutines.flow.FlowCollector

internal class SessionSettingsPairCollector(
  private val downstream: FlowCollector<Pair<Pair<Boolean, Boolean>, Boolean>>,
) : FlowCollector<AgentSettings.SettingsState> {
  override suspend fun emit(value: AgentSettings.SettingsState) {
    // The changed-files presentation value forms the inner pair and the sub-agents flag becomes
    // the outer second element.
    downstream.emit(
      value.sessionChangedFilesPresentationValue() to value.sessionSubAgentsEnabledValue(),
    )
  }
}
