/*
 * Classifies prompt launch errors for worktree creation. Each listed error maps to its own failure
 * message key. Any other error gets the agent-unavailable key when isAgentUnavailable() is true,
 * and the internal key otherwise. supportsLocalFallback() singles out the two errors about how the
 * project sits in repositories.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.shared.prompt.AgentPromptLaunchError

/**
 * For example, PROVIDER_TIMEOUT is not listed, so it reaches else. isAgentUnavailable() returns
 * true for it, giving "worktree.creation.failure.agent.unavailable".
 */
fun AgentPromptLaunchError.worktreeCreationFailureMessageKey(): String = when (this) {
  AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES -> "worktree.creation.failure.multiple.repositories"
  AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY -> "worktree.creation.failure.project.outside.repository"
  AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE -> "worktree.creation.failure.branch.unavailable"
  AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS -> "worktree.creation.failure.branch.exists"
  AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED -> "worktree.creation.failure.source.changed"
  AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED -> "worktree.creation.failure.git"
  AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED -> "worktree.creation.failure.snapshot"
  AgentPromptLaunchError.WORKTREE_IO_ERROR -> "worktree.creation.failure.io"
  // WORKSPACE_PATH_MISSING lacks the WORKTREE_ prefix but still gets its own worktree failure key.
  AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> "worktree.creation.failure.source.path.missing"
  else -> if (isAgentUnavailable()) "worktree.creation.failure.agent.unavailable" else "worktree.creation.failure.internal"
}

/**
 * Exactly six provider or agent errors count as unavailable. Every other value, including all
 * worktree errors, returns false.
 */
fun AgentPromptLaunchError.isAgentUnavailable(): Boolean = when (this) {
  AgentPromptLaunchError.PROVIDER_UNAVAILABLE,
  AgentPromptLaunchError.AGENT_DISABLED,
  AgentPromptLaunchError.AGENT_NOT_FOUND,
  AgentPromptLaunchError.PROVIDER_AUTHENTICATION_FAILED,
  AgentPromptLaunchError.PROVIDER_TIMEOUT,
  AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE -> true
  else -> false
}

/**
 * True only for the multiple-repositories and outside-repository errors; every other error returns
 * false.
 */
fun AgentPromptLaunchError.supportsLocalFallback(): Boolean =
  this == AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES || this == AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY
