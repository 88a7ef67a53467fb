/*
 * Tags each presentation state from one block's flow with that block's fixed index and forwards
 * it, so one shared collector can tell which block changed.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import kotlinx.coroutines.flow.FlowCollector

private class IndexedPresentationCollector(
  private val collector: FlowCollector<MessageBlocksRouter.IndexedPresentationState>,
  private val index: Int,
) : FlowCollector<MessageBlocksRouter.BlockPresentationState> {
  override suspend fun emit(value: MessageBlocksRouter.BlockPresentationState) {
    collector.emit(MessageBlocksRouter.IndexedPresentationState(index, value))
  }
}
