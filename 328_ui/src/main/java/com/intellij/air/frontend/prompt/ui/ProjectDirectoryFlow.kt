/*
 * Maps a flow of project selector states to the current working project directory, emitting one
 * String? per upstream state through ProjectDirectoryFlowCollector.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectDirectoryFlow(
  private val source: Flow<AgentPromptProjectSelectorState>,
  private val controller: AgentPromptPaletteSessionController,
) : Flow<String?> {
  override suspend fun collect(collector: FlowCollector<String?>) {
    source.collect(ProjectDirectoryFlowCollector(collector, controller))
  }
}
