/*
 * Turns a fixed list of block view models into a flow of route lists. It snapshots each block's
 * presentation state, then builds and emits routes once. After that it merges every block's state
 * flow, overwrites that block's entry in the shared states list, and rebuilds the routes. A new
 * list is emitted only when the route structure or the routed-blocks map changes.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.AgentMessageBlockViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

internal fun routeCurrentBlocksFlow(
  router: MessageBlocksRouter,
  blocks: List<AgentMessageBlockViewModel<*>>
): Flow<List<MessageBlockRoute>> {
  return flow {
    // Kept as a mutable list so that each update replaces one index in place.
    val states = blocks.indices.mapTo(mutableListOf()) { index -> router.snapshotPresentationState(blocks[index]) }
    var routing = router.buildRoutes(blocks, states)
    emit(routing.routes)

    // Rebuild the routes whenever the presentation state of any block changes
    blocks.indices
      .map { index ->
        router.presentationStateFlow(blocks[index])
          .map { state -> IndexedValue(index, state) }
      }
      .merge()
      .collect { indexedState ->
        states[indexedState.index] = indexedState.value
        val nextRouting = router.buildRoutes(blocks, states)
        if (
          !hasSameRouteStructure(routing.routes, nextRouting.routes) ||
          routing.routedBlocksByKey != nextRouting.routedBlocksByKey
        ) {
          routing = nextRouting
          emit(routing.routes)
        }
      }
  }
}
