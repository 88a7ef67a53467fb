/*
 * Forwards the working project directory downstream once for each incoming selector state, or null
 * when no working project context resolves.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ProjectDirectoryFlowCollector(
  private val downstream: FlowCollector<String?>,
  private val controller: AgentPromptPaletteSessionController,
) : FlowCollector<AgentPromptProjectSelectorState> {
  override suspend fun emit(value: AgentPromptProjectSelectorState) {
    // The state value is never read; it only triggers a fresh lookup in the session model.
    downstream.emit(controller.sessionModel.resolveWorkingProjectContext()?.projectDirectory)
  }
}
