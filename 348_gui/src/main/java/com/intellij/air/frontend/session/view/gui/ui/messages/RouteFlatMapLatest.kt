/*
 * Forwards every route list from one flow into the collector for the given block list. An empty
 * list clears the router's cached workflow and working-group view models and emits one empty route
 * list. Any other list is routed by routeCurrentBlocks.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

private class RouteFlatMapLatest(
  private val router: MessageBlocksRouter,
) {
  suspend fun invoke(
    collector: FlowCollector<List<MessageBlockRoute>>,
    currentBlocks: List<AgentMessageBlockViewModel<*>>,
  ) {
    collector.emitAll(
      if (currentBlocks.isEmpty()) {
        router.workflowViewModels.clear()
        router.workingGroupViewModels.clear()
        flowOf(emptyList())
      }
      else {
        router.routeCurrentBlocks(currentBlocks)
      },
    )
  }
}
