/*
 * Asks the backend to validate a temporary branch name for a worktree source and records the
 * outcome in the contribution's state. On success the result is stored only if the state's project
 * path still equals projectPath. If storing returns true, the alternate workspace is selected on
 * the UI dispatcher.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.AirWorktreeBranchValidationRequest
import com.intellij.air.shared.worktree.AirWorktreeSource
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AirWorktreePromptWorkspaceSettingsContribution.validateBranchName(source: AirWorktreeSource, branchName: String, projectPath: String) {
  val result = try {
    AirWorktreeBackendApi.getInstance().validateTemporaryBranch(AirWorktreeBranchValidationRequest(source, branchName))
  }
  catch (error: Throwable) {
    // Cancellation and other control-flow exceptions propagate from here, so only real failures
    // are logged and marked as failed.
    rethrowControlFlowException(error)
    LOG.warn("Cannot validate AIR worktree branch: projectPath=$projectPath, branch=$branchName", error)
    if (state.value.projectPath == projectPath) {
      state.branchValidationFailed(branchName)
    }
    return
  }

  // The result only applies if the selected project has not changed meanwhile
  if (state.value.projectPath == projectPath) {
    LOG.debug("Validated AIR worktree branch: projectPath=$projectPath, branch=$branchName, error=${result.error}")
    // A false return leaves the current workspace selected and skips the UI switch.
    if (state.branchValidationCompleted(branchName, result)) {
      withContext(Dispatchers.UI) {
        context.selectAlternateWorkspace()
      }
    }
  }
}
