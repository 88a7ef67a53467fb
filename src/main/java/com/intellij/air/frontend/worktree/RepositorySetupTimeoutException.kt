package com.intellij.air.frontend.worktree

/**
 * Signals that a repository setup timed out.
 */
internal class RepositorySetupTimeoutException(message: String) : IllegalStateException(message)
