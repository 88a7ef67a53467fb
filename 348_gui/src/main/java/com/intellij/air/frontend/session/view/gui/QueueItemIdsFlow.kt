/*
 * Derives a flow of queue item id sets by routing every upstream snapshot through
 * QueueItemIdsCollector.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QueueItemIdsFlow(
  private val upstream: Flow<ThreadGuiFollowUpQueueSnapshot>,
) : Flow<HashSet<String>> {
  override suspend fun collect(collector: FlowCollector<HashSet<String>>) {
    // Returns when the upstream collect returns.
    upstream.collect(QueueItemIdsCollector(collector))
  }
}
