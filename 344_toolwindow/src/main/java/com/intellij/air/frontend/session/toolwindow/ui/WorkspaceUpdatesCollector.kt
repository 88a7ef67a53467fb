package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges

import kotlinx.coroutines.flow.FlowCollector

internal class WorkspaceUpdatesCollector<in T>(
  private val collector: FlowCollector<Unit>,
) : FlowCollector<T> {
  /**
   * Non-null values other than Known fail the cast and throw; null still emits.
   */
  override suspend fun emit(value: T) {
    // Each known workspace change is mapped to a plain update signal.
    value as AgentSessionWorkspaceChanges.Known?
    collector.emit(Unit)
  }
}
