/*
 * Returns the state's closeBranchEditor as a bound, no-argument function value.
 */
package com.intellij.air.frontend.worktree

private fun AirWorktreePromptSettingsState.closeBranchEditorReference(): () -> Unit {
    return this::closeBranchEditor
}
