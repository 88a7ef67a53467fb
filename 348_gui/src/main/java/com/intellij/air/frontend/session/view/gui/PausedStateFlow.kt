/*
 * Turns a flow of follow-up queue snapshots into a flow of paused flags.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PausedStateFlow(
  private val upstream: Flow<ThreadGuiFollowUpQueueSnapshot>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collect subscribes to the upstream again and wraps the given collector.
    upstream.collect(PausedStateCollector(collector))
  }
}
