/*
 * Suspends, storing each working-tree version on the editor state, then calling followWorkingTree.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow

private suspend fun AgentSessionDiffEditorState.followWorkingTreeVersions(workingTreeVersions: Flow<Any?>) {
  workingTreeVersions.collect(WorkingTreeVersionCollector(this))
}
