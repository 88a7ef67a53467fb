/*
 * Returns the contribution's showBranchEditor as a bound function value taking a JComponent.
 */
package com.intellij.air.frontend.worktree

import javax.swing.JComponent

private fun AirWorktreePromptWorkspaceSettingsContribution.showBranchEditorReference(): (JComponent) -> Unit {
    return this::showBranchEditor
}
