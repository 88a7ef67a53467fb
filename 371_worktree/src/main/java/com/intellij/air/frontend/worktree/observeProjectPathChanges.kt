/*
 * Follows project path changes by cancelling pending branch validation, moving state to the new
 * path and, while active, refreshing capabilities for it.
 */
package com.intellij.air.frontend.worktree

import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun AirWorktreePromptWorkspaceSettingsContribution.observeProjectPathChanges() {
    context.getProjectPathChanges().distinctUntilChanged().collect { projectPath ->
        if (projectPath == state.value.projectPath) {
            return@collect
        }
        branchValidationJob?.cancel()
        state.projectChanged(projectPath)
        if (state.value.active) {
            refreshCapabilities(projectPath)
        }
    }
}
