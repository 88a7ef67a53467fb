/*
 * Builds the progress view for a worktree launch. It shows the submitted prompt as a thread and
 * wires the view's cancel, back and run-locally actions to the deferred, the recovery and the
 * launcher.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.thread.view.AgentThreadViewContentProviders
import kotlinx.coroutines.CompletableDeferred

private fun createProgressView(
  request: AgentPromptLaunchRequest,
  cancelRequested: CompletableDeferred<Unit>,
  recovery: AirWorktreeCreationRecovery,
  launcher: AirWorktreeCreationProgressLauncher,
): AirWorktreeCreationProgressView {
  val thread = AgentThreadViewContentProviders.createSubmittedPrompt(request.initialMessageRequest)
  return AirWorktreeCreationProgressView(
    component = thread,
    onCancel = { cancelRequested.complete(Unit) },
    onBack = { recovery.restoreComposer() },
    onRunLocally = {
      launcher.onRunLocally()
      recovery.restoreComposer()
    },
  )
}
