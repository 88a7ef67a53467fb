/*
 * Turns one block's presentation-state flow into an indexed one: collecting it collects the source
 * and sends every value through IndexedPresentationCollector with the same index.
 */
package com.intellij.air.frontend.session.view.gui.ui.messages

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class IndexedPresentationFlow(
  private val source: Flow<MessageBlocksRouter.BlockPresentationState>,
  private val index: Int,
) : Flow<MessageBlocksRouter.IndexedPresentationState> {
  override suspend fun collect(collector: FlowCollector<MessageBlocksRouter.IndexedPresentationState>) {
    source.collect(IndexedPresentationCollector(collector = collector, index = index))
  }
}
