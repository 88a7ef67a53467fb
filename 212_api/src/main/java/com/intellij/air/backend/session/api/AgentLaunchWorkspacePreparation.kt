package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * Launch-side session-workspace setup a fresh-session submission performs for its agent.
 */
@ApiStatus.Internal
interface AgentLaunchWorkspacePreparation {
  /** Workspace of the prepared launch. */
  val workspaceId: SessionWorkspaceId

  /** Resolved local project directory of the launch. */
  val projectDirectory: Path

  /** Whether this launch runs in a new worktree. */
  val runsInNewWorktree: Boolean get() = false

  /** The prepared launch reached its outcome. */
  fun launchResolved(result: AgentPromptLaunchResult)
}
