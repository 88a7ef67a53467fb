/*
 * Returns the contribution's validateBranchName as a bound, no-argument function value.
 */
package com.intellij.air.frontend.worktree

private fun AirWorktreePromptWorkspaceSettingsContribution.validateBranchNameReference(): () -> Unit {
    return this::validateBranchName
}
