/*
 * Reports a failed prompt launch to the progress view.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

private fun reportLaunchFailure(view: AirWorktreeCreationProgressView, result: AgentPromptLaunchResult) {
  // A result with no error is shown as INTERNAL_ERROR, so the view always receives a concrete
  // error.
  view.launchFailed(result.error ?: AgentPromptLaunchError.INTERNAL_ERROR)
}
