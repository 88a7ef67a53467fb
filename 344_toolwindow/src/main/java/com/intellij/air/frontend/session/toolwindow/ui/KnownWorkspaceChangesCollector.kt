package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import kotlinx.coroutines.flow.FlowCollector

internal class KnownWorkspaceChangesCollector<T>(
  private val downstream: FlowCollector<AgentSessionWorkspaceChanges.Known>,
) : FlowCollector<T> {
  // Passes on only known workspace changes and drops everything else.
  override suspend fun emit(value: T) {
    // The smart cast after this check sends the value downstream typed as Known.
    if (value is AgentSessionWorkspaceChanges.Known) {
      downstream.emit(value)
    }
  }
}
