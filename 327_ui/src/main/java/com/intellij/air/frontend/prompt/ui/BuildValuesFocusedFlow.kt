/*
 * A cold flow that turns each tracked state from upstream into its focused composer list; equal
 * lists are emitted again, with nothing deduplicated.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BuildValuesFocusedFlow(
  private val upstream: Flow<AgentNewSessionComposerTrackerImpl.Tracked>,
) : Flow<List<AgentNewSessionComposerTrackerImpl.Composer>> {
  override suspend fun collect(collector: FlowCollector<List<AgentNewSessionComposerTrackerImpl.Composer>>) {
    upstream.collect { t -> collector.emit(value = t.focused) }
  }
}
