/*
 * Adapts a downstream collector of request and result pairs so it can be fed submission snapshots
 * directly.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import kotlinx.coroutines.flow.FlowCollector

internal class SnapshotPairCollector(
  private val downstream: FlowCollector<Pair<AgentPromptSubmittedRequest, AgentPromptLaunchResult?>>,
) : FlowCollector<AgentPromptSubmissionSnapshot> {
  override suspend fun emit(value: AgentPromptSubmissionSnapshot) {
    // A null result is passed on unchanged.
    downstream.emit(value.request to value.result)
  }
}
