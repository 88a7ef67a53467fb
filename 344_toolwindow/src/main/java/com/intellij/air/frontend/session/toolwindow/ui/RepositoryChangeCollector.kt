/*
 * Flow collector that calls followRepository on the editor state for each repository change
 * signal.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class RepositoryChangeCollector(
  private val state: AgentSessionDiffEditorState,
) : FlowCollector<Unit> {
  override suspend fun emit(value: Unit) {
    state.followRepository()
  }
}
