/*
 * Adapts a snapshot collector so that a Boolean collector receives only the paused flag of each
 * snapshot.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import kotlinx.coroutines.flow.FlowCollector

class PausedStateCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<ThreadGuiFollowUpQueueSnapshot> {
  override suspend fun emit(value: ThreadGuiFollowUpQueueSnapshot) {
    // Every snapshot is forwarded, even when the flag has not changed.
    downstream.emit(value.isPaused)
  }
}
