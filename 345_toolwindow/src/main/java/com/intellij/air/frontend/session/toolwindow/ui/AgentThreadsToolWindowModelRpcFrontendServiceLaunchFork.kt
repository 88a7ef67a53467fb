/*
 * Forks an agent session thread by first asking a fork handler for a result, then running the API
 * request built by forkOperation. A Cancelled result only logs, and a Failed result logs a warning
 * and calls reportFailure. Any other result, null included, becomes the contributed target, and a
 * false outcome calls notifyForkFailed when a project exists.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.thread.view.AgentSessionForkHandler
import com.intellij.air.thread.view.AgentSessionForkRef
import com.intellij.air.thread.view.AgentSessionForkResult
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.ui.awt.RelativePoint

private suspend fun launchFork(
  api: AgentThreadsToolWindowModelApi,
  project: Project?,
  handler: AgentSessionForkHandler?,
  ref: AgentSessionForkRef,
  messageId: String,
  popupPoint: RelativePoint,
  destinationId: String,
  context: String,
  reportFailure: () -> Unit,
  notifyForkFailed: (Project) -> Unit,
  request: suspend AgentThreadsToolWindowModelApi.() -> AgentThreadsToolWindowThreadRefDto,
) {
  // Without a project no handler is asked, so contributed stays null and the operation runs
  // without background progress.
  val contributed = if (project == null) {
    null
  } else if (handler != null) {
    // Only an explicit handler receives destinationId; the extension-point fallback uses the
    // overload without it.
    handler.fork(ref, project, messageId, popupPoint, destinationId)
  } else {
    // No destination handler: take the first registered handler that offers a fork.
    AgentSessionForkHandler.EP_NAME.extensionsIfPointIsRegistered.firstNotNullOfOrNull { it.fork(ref, project, messageId, popupPoint) }
  }
  if (contributed == AgentSessionForkResult.Cancelled) {
    LOG.info("Session fork cancelled: $context")
    return
  }
  if (contributed == AgentSessionForkResult.Failed) {
    LOG.warn("Session fork failed: the destination handler returned no fork; $context")
    reportFailure()
    return
  }
  val operation = forkOperation(
    contributedTarget = contributed,
    request = request,
    api = api,
    context = context,
    project = project,
  )
  // With a project, the operation runs under cancellable background progress.
  val succeeded = if (project != null) {
    withBackgroundProgress(project, AgentThreadsBundle.message("toolwindow.progress.forking.thread"), cancellable = true) { operation() }
  } else {
    operation()
  }
  // Failures here use only the project notifier; reportFailure is reserved for the handler's
  // Failed result.
  if (!succeeded) {
    project?.let(notifyForkFailed)
  }
}
