/*
 * Reduces each settings state to its thread cost presentation flag and forwards it, emitting once
 * per state even when the flag is unchanged.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.threadCostPresentationEnabledValue
import kotlinx.coroutines.flow.FlowCollector

internal class ThreadCostMapCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AgentSettings.SettingsState> {
  override suspend fun emit(value: AgentSettings.SettingsState) {
    downstream.emit(value.threadCostPresentationEnabledValue())
  }
}
