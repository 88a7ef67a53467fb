/*
 * Forwards the set of queue item ids from each snapshot to a downstream collector.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import kotlinx.coroutines.flow.FlowCollector

class QueueItemIdsCollector(
  private val downstream: FlowCollector<HashSet<String>>,
) : FlowCollector<ThreadGuiFollowUpQueueSnapshot> {
  override suspend fun emit(value: ThreadGuiFollowUpQueueSnapshot) {
    // Duplicate ids collapse into one entry, and an empty queue yields an empty set.
    downstream.emit(HashSet(value.items.map { it.queueItemId }))
  }
}
