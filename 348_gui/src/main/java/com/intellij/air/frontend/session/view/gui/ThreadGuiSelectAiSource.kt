/*
 * Exposes the view model's AI source selection as a function of agent id and source, passing both
 * arguments straight to selectAiSource.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.session.preferences.AirAiSourceViewModel
import com.intellij.air.shared.core.thread.AgentId

private class ThreadGuiSelectAiSource(
  private val viewModel: AirAiSourceViewModel,
) : (AgentId, AirAiSource) -> Unit {
  override fun invoke(agentId: AgentId, source: AirAiSource) {
    viewModel.selectAiSource(agentId, source)
  }
}
