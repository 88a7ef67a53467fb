/*
 * Maps each launch draft snapshot to its settingsId and forwards that string downstream, keeping
 * the emission order.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SettingsIdCollector<T>(
  private val downstream: FlowCollector<String>,
) : FlowCollector<AgentPromptLaunchDraftSnapshot> {
  override suspend fun emit(value: AgentPromptLaunchDraftSnapshot) {
    // Suspends until the downstream collector accepts the value.
    downstream.emit(value.settingsId)
  }
}
