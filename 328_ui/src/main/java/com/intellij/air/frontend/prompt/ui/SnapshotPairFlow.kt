/*
 * Builds a cold flow from a snapshot flow; nothing runs until collect is called, and each
 * collection collects the source again.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each submission snapshot to its (request, result) pair.
internal class SnapshotPairFlow(
  private val source: Flow<AgentPromptSubmissionSnapshot>,
) : Flow<Pair<AgentPromptSubmittedRequest, AgentPromptLaunchResult?>> {
  override suspend fun collect(
    collector: FlowCollector<Pair<AgentPromptSubmittedRequest, AgentPromptLaunchResult?>>,
  ) {
    // Each snapshot the source emits goes through SnapshotPairCollector to the caller's collector,
    // in the source's order.
    source.collect(SnapshotPairCollector(collector))
  }
}
