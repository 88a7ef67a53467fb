/*
 * Returns the contribution's editDetached as a bound function value taking a Boolean.
 */
package com.intellij.air.frontend.worktree

private fun AirWorktreePromptWorkspaceSettingsContribution.editDetachedReference(): (Boolean) -> Unit {
    return this::editDetached
}
