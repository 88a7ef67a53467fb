/*
 * Opens the contribution's branch editor popup anchored to the given component.
 */
package com.intellij.air.frontend.worktree

import javax.swing.JComponent

internal fun AirWorktreePromptWorkspaceSettingsContribution.showBranchEditorPopup(anchor: JComponent) {
  branchEditorPopup.show(anchor)
}
