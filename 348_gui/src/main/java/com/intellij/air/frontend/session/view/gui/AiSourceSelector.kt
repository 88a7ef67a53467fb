/*
 * Wraps a view model as a two-argument function that forwards each agent and source pair to its AI
 * source selection.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.session.preferences.AirAiSourceViewModel
import com.intellij.air.shared.core.thread.AgentId

private class AiSourceSelector(private val viewModel: AirAiSourceViewModel) : (AgentId, AirAiSource) -> Unit {
  override fun invoke(agentId: AgentId, source: AirAiSource) {
    viewModel.selectAiSource(agentId, source)
  }
}
