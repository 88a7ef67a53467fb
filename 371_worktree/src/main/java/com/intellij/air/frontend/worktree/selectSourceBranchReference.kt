/*
 * Returns the state's selectSourceBranch as a bound function value taking a String.
 */
package com.intellij.air.frontend.worktree

private fun AirWorktreePromptSettingsState.selectSourceBranchReference(): (String) -> Unit {
    return this::selectSourceBranch
}
