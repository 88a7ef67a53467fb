/*
 * Drives command completion from the combined project and agent selection states.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.combine

internal class CommandCompletionObserver(
  private val controller: AgentPromptPaletteSessionController,
  private val commandCompletionClient: AgentPromptCommandCompletionClient,
) {
  suspend fun observe() {
    // combine emits nothing until both flows have emitted once, then a new SessionFlowCombiner on
    // each change of either.
    controller.commandCompletionState.observe(
      flows = combine(
        controller.projectSelectionState.viewState,
        controller.agentSelector.selectionState.snapshot,
        ::SessionFlowCombiner,
      ),
      commandCompletionClient = commandCompletionClient,
    )
  }
}
