/*
 * Wraps createBranchSelector on a given contribution as a no-argument function value that returns
 * a branch selector.
 */
package com.intellij.air.frontend.worktree

private class CreateBranchSelectorFunction(private val receiver: AirWorktreePromptWorkspaceSettingsContribution) : () -> AirWorktreeBranchSelector {
  override fun invoke(): AirWorktreeBranchSelector = receiver.createBranchSelector()
}
