/*
 * Acts as a flow sink that ignores each emitted string and refreshes the controller's preferences
 * lane once per emission.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

private class PreferencesRefreshCollector(
  private val controller: AgentPromptPaletteSessionController,
) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    controller.refreshPreferencesLane()
  }
}
