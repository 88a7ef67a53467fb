/*
 * Flow collector that stores each emitted working-tree version on the editor state, then calls
 * followWorkingTree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class WorkingTreeVersionCollector(
  private val state: AgentSessionDiffEditorState,
) : FlowCollector<Any?> {
  override suspend fun emit(version: Any?) {
    state.workingTreeVersion = version
    state.followWorkingTree()
  }
}
