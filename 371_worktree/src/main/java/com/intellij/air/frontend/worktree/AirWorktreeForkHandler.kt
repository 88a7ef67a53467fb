/*
 * Offers worktree fork destinations to the agent session fork menu and runs a fork as a remote
 * operation. destinations lists every AirWorktreeForkDestination entry by its enum name, but only
 * while availability is enabled. fork maps that name back to an entry, or asks the user through a
 * popup when no id is given. It then sends the request under a cancellable background progress and
 * turns the response into a new fork ref. The three lambda parameters let callers replace the
 * service lookups.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.core.operation.RemoteOperations
import com.intellij.air.frontend.worktree.ui.fork.airWorktreeForkDestinationIcon
import com.intellij.air.frontend.worktree.ui.fork.airWorktreeForkDestinationText
import com.intellij.air.frontend.worktree.ui.fork.chooseAirWorktreeForkDestination
import com.intellij.air.shared.worktree.AIR_WORKTREE_FORK
import com.intellij.air.shared.worktree.AirWorktreeForkDestination
import com.intellij.air.shared.worktree.AirWorktreeForkRequest
import com.intellij.air.thread.view.AgentSessionForkDestination
import com.intellij.air.thread.view.AgentSessionForkHandler
import com.intellij.air.thread.view.AgentSessionForkRef
import com.intellij.air.thread.view.AgentSessionForkResult
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.project.projectId
import com.intellij.ui.awt.RelativePoint

internal class AirWorktreeForkHandler(
  private val isAvailable: () -> Boolean = { service<AirWorktreeAvailabilityState>().isEnabled },
  private val availability: suspend () -> AirWorktreeAvailabilityState = { service<AirWorktreeAvailabilityState>() },
  private val operations: suspend () -> RemoteOperations = { frontendDestinationService<RemoteOperations>() },
) : AgentSessionForkHandler {
  override fun destinations(): List<AgentSessionForkDestination> {
    if (!isAvailable()) {
      return emptyList()
    }

    return AirWorktreeForkDestination.entries.map { destination ->
      AgentSessionForkDestination(
        id = destination.name,
        text = destination.airWorktreeForkDestinationText(),
        icon = destination.airWorktreeForkDestinationIcon(),
      )
    }
  }

  override suspend fun fork(
    ref: AgentSessionForkRef,
    project: Project,
    turnId: String?,
    popupPoint: RelativePoint?,
    destinationId: String?,
  ): AgentSessionForkResult? {
    // Awaits availability instead of reading the flag at once. When it is off, a popup-driven call
    // (no id) returns null, while a call with an explicit destination id yields Failed.
    if (!availability().awaitAvailability().isEnabled) {
      return if (destinationId == null) null else AgentSessionForkResult.Failed
    }
    // An id that matches no entry name fails at once without showing the popup. A null id opens
    // the chooser, and if the chooser returns null the fork is Cancelled.
    val destination = destinationId?.let { id ->
      AirWorktreeForkDestination.entries.firstOrNull { it.name == id } ?: return AgentSessionForkResult.Failed
    }
                      ?: chooseAirWorktreeForkDestination(project, popupPoint)
                      ?: return AgentSessionForkResult.Cancelled
    return withBackgroundProgress(project, AirWorktreeBundle.message("worktree.fork.progress"), cancellable = true) {
      // A null response from the remote run ends the progress block with Failed. Otherwise the
      // response's workspace, directory and thread become the Completed ref.
      val response = operations().run(
        AIR_WORKTREE_FORK,
        AirWorktreeForkRequest(
          parentWorkspaceId = ref.workspaceId,
          parentProjectDirectory = ref.projectDirectory,
          threadId = ref.threadId,
          turnId = turnId,
          projectId = project.projectId(),
          destination = destination,
        ),
      )
                   ?: return@withBackgroundProgress AgentSessionForkResult.Failed
      AgentSessionForkResult.Completed(
        AgentSessionForkRef(
          workspaceId = response.workspaceId,
          projectDirectory = response.projectDirectory,
          threadId = response.threadId,
        ),
      )
    }
  }
}
