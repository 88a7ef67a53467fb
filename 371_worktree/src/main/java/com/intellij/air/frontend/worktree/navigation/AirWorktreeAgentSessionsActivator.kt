/*
 * Waits up to a fixed timeout for the project behind a ProjectId to be open and undisposed with
 * the agent sessions tool window registered, then activates that window and suspends until its
 * activation callback runs. Lookups happen on the EDT and are retried every 50 ms; on timeout, a
 * warning records what was missing.
 */
package com.intellij.air.frontend.worktree.navigation

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

private const val AGENT_SESSIONS_TOOL_WINDOW_ID: String = "air.threads"

/**
 * Bounds both the polling and the wait for the activation callback.
 */
private const val AGENT_SESSIONS_ACTIVATION_TIMEOUT_MILLIS: Long = 10_000

private const val AGENT_SESSIONS_ACTIVATION_POLL_DELAY_MILLIS: Long = 50

private val LOG: Logger = logger<AirWorktreeAgentSessionsActivator>()

internal object AirWorktreeAgentSessionsActivator {

  suspend fun activate(projectId: ProjectId): Boolean {
    LOG.debug("Waiting for Agent Sessions in an AIR worktree-related project: projectId=$projectId")
    // Completed by the activation callback, so the coroutine waits for activation to finish, not
    // just to start.
    val activationCompleted = CompletableDeferred<Unit>()
    val activated = withTimeoutOrNull(AGENT_SESSIONS_ACTIVATION_TIMEOUT_MILLIS) {
      // Poll until the project and its tool window are available, then start activation
      while (true) {
        val activationStarted = withContext(Dispatchers.EDT) {
          // Rechecked on each poll, since the project may open or be disposed between attempts.
          val project = projectId.findProjectOrNull()?.takeIf { !it.isDisposed }
          val toolWindow = project?.let {
            ToolWindowManager.getInstance(it).getToolWindow(AGENT_SESSIONS_TOOL_WINDOW_ID)
          } ?: return@withContext false

          LOG.debug("Activating Agent Sessions in an AIR worktree-related project: projectId=$projectId")
          toolWindow.activate { activationCompleted.complete(Unit) }
          true
        }
        if (activationStarted) {
          break
        }
        delay(AGENT_SESSIONS_ACTIVATION_POLL_DELAY_MILLIS)
      }
      // Still under the timeout, so a callback that never runs makes the result false.
      activationCompleted.await()
      true
    } ?: false

    if (activated) {
      LOG.debug("Agent Sessions activation completed for an AIR worktree-related project: projectId=$projectId")
    } else {
      // Recomputed only so the warning says whether the project or the tool window was absent.
      val availability = withContext(Dispatchers.EDT) {
        val project = projectId.findProjectOrNull()?.takeIf { !it.isDisposed }
        val toolWindowAvailable = project != null &&
                                 ToolWindowManager.getInstance(project).getToolWindow(AGENT_SESSIONS_TOOL_WINDOW_ID) != null
        "projectAvailable=${project != null}, toolWindowAvailable=$toolWindowAvailable"
      }
      LOG.warn(
        "Timed out activating Agent Sessions in an AIR worktree-related project: " +
          "projectId=$projectId, toolWindowId=$AGENT_SESSIONS_TOOL_WINDOW_ID, $availability"
      )
    }
    return activated
  }
}
