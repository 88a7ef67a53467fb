/*
 * Describes the workspace for a launch that always runs in a new managed worktree. If the launch
 * resolves without starting, it asks ManagedWorktreeService to clean that worktree up.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AgentLaunchWorkspacePreparation
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.components.service
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean

private class ManagedLaunchPreparation(
  private val id: ManagedWorktreeId,
  override val workspaceId: SessionWorkspaceId,
  override val projectDirectory: Path,
) : AgentLaunchWorkspacePreparation {
  private val failureHandled = AtomicBoolean()

  override val runsInNewWorktree: Boolean
    get() = true

  override fun launchResolved(result: AgentPromptLaunchResult) {
    LOG.debug("Managed Air worktree launch resolved: id=${id.value}, launched=${result.launched}, error=${result.error}")
    // compareAndSet lets only the first unsuccessful resolution trigger cleanup, so repeated or
    // concurrent calls on this instance never clean up the same id twice.
    if (result.launched || !failureHandled.compareAndSet(false, true)) {
      return
    }
    service<ManagedWorktreeService>().cleanupFailedLaunch(id)
  }
}
