package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

// Maps each tracked state to its visible latest composer.
private class LatestFolderMapCollector(
  private val collector: FlowCollector<AgentNewSessionComposerTrackerImpl.Composer?>,
) : FlowCollector<AgentNewSessionComposerTrackerImpl.Tracked> {
  override suspend fun emit(value: AgentNewSessionComposerTrackerImpl.Tracked) {
    // Null results are forwarded too, not skipped; collectors must accept a missing composer.
    collector.emit(value.visibleLatest())
  }
}
