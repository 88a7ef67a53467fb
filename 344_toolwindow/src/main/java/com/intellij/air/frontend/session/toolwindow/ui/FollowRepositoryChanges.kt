/*
 * Suspends, calling followRepository on the editor state for each repository change signal.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow

private suspend fun AgentSessionDiffEditorState.followRepositoryChanges(repositoryChanges: Flow<Unit>) {
  repositoryChanges.collect(RepositoryChangeCollector(this))
}
