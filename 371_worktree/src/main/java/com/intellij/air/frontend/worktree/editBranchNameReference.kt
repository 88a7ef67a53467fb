/*
 * Returns the contribution's editBranchName as a bound function value taking a String.
 */
package com.intellij.air.frontend.worktree

private fun AirWorktreePromptWorkspaceSettingsContribution.editBranchNameReference(): (String) -> Unit {
    return this::editBranchName
}
