/*
 * Renders each emitted project selector state, including null, into the palette's project selector
 * view. It first updates whether adding a project is offered.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private class ProjectSelectorCollector(
  private val controller: AgentPromptPaletteSessionController,
) : FlowCollector<AgentPromptProjectSelectorState?> {
  override suspend fun emit(state: AgentPromptProjectSelectorState?) {
    // Runs both view updates on the EDT, setting the add-project offer before rendering the state.
    withContext(Dispatchers.EDT) {
      controller.view.projectSelectorView.setAddProjectOffered(controller.isAddProjectOffered())
      controller.view.projectSelectorView.render(state)
    }
  }
}
