/*
 * Asks the host to display the progress view as the workspace launch presentation. The host's
 * handle is published through the deferred and also returned.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHandle
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.openapi.application.UI
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showLaunchPresentation(
  host: AgentPromptWorkspaceLaunchPresentationHost,
  view: AirWorktreeCreationProgressView,
  presentationHandle: CompletableDeferred<AgentPromptWorkspaceLaunchPresentationHandle?>,
): AgentPromptWorkspaceLaunchPresentationHandle? {
  val presentation = AgentPromptWorkspaceLaunchPresentation(
    component = view.component,
    preferredFocusedComponent = view.preferredFocusedComponent,
    onClosed = view::dispose,
  )
  val handle = host.show(presentation)
  // The deferred is completed even with null, so waiters learn the outcome whether or not the view
  // was shown.
  presentationHandle.complete(handle)
  if (handle == null) {
    // The host did not show the view, so release it ourselves
    withContext(Dispatchers.UI) { view.dispose() }
  }
  // A null handle tells the caller that the view was not shown and has already been disposed.
  return handle
}
