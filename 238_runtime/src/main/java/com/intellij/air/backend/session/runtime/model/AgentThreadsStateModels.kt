/*
 * Shared helpers for load states and project threads: LOADED and FAILED both count as terminal,
 * and worktree mapping keeps the original instance when nothing changes.
 */
package com.intellij.air.backend.session.runtime.model

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun AgentIdLoadState.isTerminal(): Boolean {
  return this == AgentIdLoadState.LOADED || this == AgentIdLoadState.FAILED
}

@ApiStatus.Internal
fun AgentProjectThreads.mapWorktrees(transform: (AgentWorktree) -> AgentWorktree): AgentProjectThreads {
  val nextWorktrees = worktrees.map(transform)
  return if (nextWorktrees == worktrees) this else copy(worktrees = nextWorktrees)
}
