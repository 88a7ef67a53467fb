package com.intellij.air.backend.worktree

import com.intellij.air.backend.session.api.AgentLaunchWorkspacePreparation
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.worktree.ManagedWorktreeId
import com.intellij.openapi.components.service
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Workspace preparation for a managed worktree launch. When [launchResolved] reports a failed
 * launch, the service is asked to clean up the worktree, at most once.
 */
private class ManagedLaunchPreparation(
  private val id: ManagedWorktreeId,
  override val workspaceId: SessionWorkspaceId,
  override val projectDirectory: Path,
) : AgentLaunchWorkspacePreparation {

  private val failureHandled = AtomicBoolean()

  override fun launchResolved(result: AgentPromptLaunchResult) {
    LOG.debug("Managed AIR worktree launch resolved: id=${id.value}, launched=${result.launched}, error=${result.error}")
    // compareAndSet lets only the first failed result trigger cleanup, even under repeated or
    // concurrent calls. Successful results leave the flag unset, so a later failure still cleans
    // up once.
    if (!result.launched && failureHandled.compareAndSet(false, true)) {
      service<ManagedWorktreeService>().cleanupFailedLaunch(id)
    }
  }
}
