/*
 * Turns an AgentPromptLaunchError into localized popup text from AgentPromptBundle, or into null
 * when no text is produced. A single when expression covers the enum, so several errors share one
 * message key, and a missing error falls back to the internal launch message.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptLaunchError

import org.jetbrains.annotations.ApiStatus

/**
 * The when has no else branch, so Kotlin will not compile it after a new AgentPromptLaunchError
 * constant is added until that constant is mapped here.
 */
@ApiStatus.Internal
fun agentPromptLaunchErrorMessage(error: AgentPromptLaunchError?): String? = when (error) {
  // A missing error still yields the generic internal message, so the caller gets text even when
  // no cause was reported.
  null -> AgentPromptBundle.message("popup.error.launch.internal")
  // An unavailable provider and an unknown agent share one agent message key.
  AgentPromptLaunchError.PROVIDER_UNAVAILABLE,
  AgentPromptLaunchError.AGENT_NOT_FOUND,
    -> AgentPromptBundle.message("popup.error.launch.agent")
  AgentPromptLaunchError.AGENT_DISABLED -> AgentPromptBundle.message("popup.error.launch.agent.disabled")
  AgentPromptLaunchError.PROVIDER_AUTHENTICATION_FAILED -> AgentPromptBundle.message("popup.error.launch.authentication")
  AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE -> AgentPromptBundle.message("popup.error.launch.mode")
  AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND -> AgentPromptBundle.message("popup.error.launch.thread.not.found")
  AgentPromptLaunchError.TARGET_THREAD_BUSY_FOR_PLAN_MODE -> AgentPromptBundle.message("popup.error.existing.plan.busy")
  AgentPromptLaunchError.INVALID_PROJECT_PATH -> AgentPromptBundle.message("popup.error.launch.project.path.invalid")
  AgentPromptLaunchError.PROJECT_DIRECTORY_UNKNOWN -> AgentPromptBundle.message("popup.error.launch.project.directory.unknown")
  AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> AgentPromptBundle.message("popup.error.launch.workspace.missing")
  AgentPromptLaunchError.WORKSPACE_UNTRUSTED -> AgentPromptBundle.message("popup.error.launch.workspace.untrusted")
  AgentPromptLaunchError.DESTINATION_CONFLICT -> AgentPromptBundle.message("popup.error.launch.destination.conflict")
  AgentPromptLaunchError.SESSION_CHOICE_NOT_RECORDED -> AgentPromptBundle.message("popup.error.launch.session.choice.not.recorded")
  AgentPromptLaunchError.PREPARED_SESSION_RELEASED -> AgentPromptBundle.message("popup.error.launch.prepared.session.released")
  // Every worktree error maps to null, so this function gives no text for them; for example
  // WORKTREE_IO_ERROR returns null, not the internal message.
  AgentPromptLaunchError.WORKTREE_LIMIT_REACHED,
  AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES,
  AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY,
  AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE,
  AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS,
  AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED,
  AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED,
  AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED,
  AgentPromptLaunchError.WORKTREE_IO_ERROR,
    -> null
  // A timeout, an internal error and a dropped duplicate all reuse the text that a null error
  // gets.
  AgentPromptLaunchError.PROVIDER_TIMEOUT,
  AgentPromptLaunchError.INTERNAL_ERROR,
  AgentPromptLaunchError.DROPPED_DUPLICATE,
    -> AgentPromptBundle.message("popup.error.launch.internal")
  // Cancellation yields no text, the same as the worktree group.
  AgentPromptLaunchError.CANCELLED -> null
}
