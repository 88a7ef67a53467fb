/*
 * Turns one request to open an agent thread into a single remote call, then updates a resume
 * placeholder from the outcome. The request fields are fixed when the class is built, but the host
 * and placeholder sit in shared mutable refs. So invoke uses whichever host and placeholder those
 * refs hold when it runs. Control passes from invoke through the runner into at most one of the
 * openThread placeholder helpers.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.session.agentThreadOpenFailureDetails
import com.intellij.air.shared.session.agentThreadOpenFailureMessage
import com.intellij.air.shared.session.toolwindow.AGENT_THREAD_OPEN_BY_REF
import com.intellij.air.shared.session.toolwindow.AgentThreadOpenByRefRequest
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import kotlin.jvm.internal.Ref

/**
 * Sends one [AGENT_THREAD_OPEN_BY_REF] request for [thread], passing the project decided by the current [host].
 * If the backend did not launch the session, [AgentPromptLaunchError.AGENT_NOT_FOUND] shows the session in the
 * placeholder, [AgentPromptLaunchError.DROPPED_DUPLICATE] is ignored and any other error fails the placeholder.
 * If the session was opened on a surface other than the placeholder's, the placeholder is closed.
 */
private class OpenThreadOperation(
  private val thread: AgentThreadsToolWindowThreadRefDto,
  private val project: Project?,
  private val entryPoint: AgentEntryPoint,
  private val openMode: AgentThreadViewOpenMode,
  private val requestedInteractionSurfaceId: String?,
  private val destination: AgentSessionViewDestination,
  private val agentUi: Boolean?,
  private val host: Ref.ObjectRef<ResumedSessionViewHost?>,
  private val placeholder: Ref.ObjectRef<ResumePlaceholder?>,
  private val rpcState: AgentThreadsSessionRpcState,
) {
  /**
   * This runs inside a coroutine. The runner makes the remote call, and its result decides which
   * placeholder helper runs, if any.
   */
  suspend fun invoke(operations: AgentThreadsRemoteOperationRunner) {
    // backendProjectId stays null until the host ref holds a host with a decided project.
    // placementHint is always sent as null.
    val openResult = operations.run(
      AGENT_THREAD_OPEN_BY_REF,
      AgentThreadOpenByRefRequest(
        thread = thread,
        projectId = project?.projectIdOrNull(),
        entryPoint = entryPoint,
        openMode = openMode,
        requestedInteractionSurfaceId = requestedInteractionSurfaceId,
        destination = destination,
        sessionViewFactoryProviderAvailable = agentUi,
        backendProjectId = host.element?.decidedProjectId,
        placementHint = null,
      ),
    )
    // Every failure branch falls through to the return below, so the surface comparison runs only
    // after a successful launch.
    if (!openResult.launchResult.launched) {
      when (openResult.launchResult.error) {
        AgentPromptLaunchError.AGENT_NOT_FOUND -> openThreadShowSessionInPlaceholder(placeholder, rpcState)
        AgentPromptLaunchError.DROPPED_DUPLICATE -> Unit
        else -> openThreadFailPlaceholder(
          placeholder,
          rpcState,
          agentThreadOpenFailureMessage(openResult.launchResult.error),
          agentThreadOpenFailureDetails(
            openFailureDetail = "open request: the backend did not open the session",
            error = openResult.launchResult.error,
          ),
        )
      }
      return
    }
    val openedSurfaceKey = openResult.openedSurfaceKey
    // A null key, or a key equal to the placeholder's own surface key, leaves the placeholder
    // open. If the ref holds no placeholder, any non-null key leads to the close call.
    if (openedSurfaceKey != null && openedSurfaceKey != placeholder.element?.surfaceKey) openThreadClosePlaceholder(placeholder, rpcState)
  }
}
