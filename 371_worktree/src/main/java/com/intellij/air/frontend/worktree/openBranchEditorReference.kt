/*
 * Returns the state's openBranchEditor as a bound, no-argument function value.
 */
package com.intellij.air.frontend.worktree

private fun AirWorktreePromptSettingsState.openBranchEditorReference(): () -> Unit {
    return this::openBranchEditor
}
