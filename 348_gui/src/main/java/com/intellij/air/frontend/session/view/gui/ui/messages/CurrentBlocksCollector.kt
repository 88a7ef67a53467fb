/*
 * Stores each index-tagged presentation update in the shared states list and rebuilds routes
 * through the router only when the change can alter them. Otherwise it updates working-group view
 * models or the workflow binding in place. New routes are emitted only when their structure
 * differs.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel

import kotlinx.coroutines.flow.FlowCollector

private class CurrentBlocksCollector(
  private val states: MutableList<MessageBlocksRouter.BlockPresentationState>,
  private val router: MessageBlocksRouter,
  private var routing: MessageBlocksRouter.RoutingResult,
  private val blocks: List<AgentMessageBlockViewModel<*>>,
  private val flow: FlowCollector<List<MessageBlockRoute>>,
) : FlowCollector<MessageBlocksRouter.IndexedPresentationState> {
  override suspend fun emit(state: MessageBlocksRouter.IndexedPresentationState) {
    val (index, blockState) = state
    val previousState = states[index]
    // Equal states are dropped, so repeated emissions touch neither view models nor routes.
    if (previousState == blockState) {
      return
    }

    states[index] = blockState
    // Routes are rebuilt only when the routing key or a workflow binding's route key changes
    var rebuild = router.routingKey(previousState) != router.routingKey(blockState)
    if (!rebuild) {
      blockState.workingGroup?.let { workingGroup ->
        router.workingGroupViewModels[workingGroup.id]?.update(workingGroup)
      }
      routing.workflowBindings[index]?.let { binding ->
        binding.update(
          checkNotNull(blockState.workflow.groupable) {
            "Workflow binding lost its groupable state"
          }
        )
        // A difference between routeKey() and the routeKey property after the update forces a
        // rebuild.
        rebuild = binding.routeKey() != binding.routeKey
      }
    }

    if (rebuild) {
      val nextRouting = router.buildRoutes(blocks, states)
      val structureChanged = !hasSameRouteStructure(routing.routes, nextRouting.routes)
      // routing is replaced even when its structure is unchanged, so later workflowBindings
      // lookups use the new result.
      routing = nextRouting
      if (structureChanged) {
        flow.emit(routing.routes)
      }
    }
  }
}
