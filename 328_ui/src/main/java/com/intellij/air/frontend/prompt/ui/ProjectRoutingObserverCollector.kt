/*
 * Collects routing snapshots by folding each into the selection state, applying the resulting
 * change on the EDT, then refreshing project repositories.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

private class ProjectRoutingObserverCollector(
  private val controller: AgentPromptPaletteSessionController,
) : FlowCollector<AgentPromptProjectRoutingSnapshot> {
  override suspend fun emit(value: AgentPromptProjectRoutingSnapshot) {
    val selectionChange = controller.projectSelectionState.applyRoutingSnapshot(value)
    // emit suspends here until the EDT step completes, so the repository refresh starts only after
    // it.
    withContext(Dispatchers.EDT) {
      controller.applyProjectRoutingSnapshot(selectionChange)
    }
    controller.refreshProjectRepositories()
  }
}
