package com.intellij.air.frontend.worktree.settings

import com.intellij.air.frontend.session.state.WorktreeWorkspace

// On ties, orders worktrees by their latest user prompt, most recent first; worktrees without prompts go last.
class ThenByWorktreeSessionComparator(
  private val previousComparator: Comparator<WorktreeWorkspace>,
) : Comparator<WorktreeWorkspace> {
  override fun compare(a: WorktreeWorkspace, b: WorktreeWorkspace): Int {
    val previousCompare = previousComparator.compare(a, b)
    // The previous comparator decides first; prompt times only break its ties.
    if (previousCompare != 0) return previousCompare
    // Names are crossed on purpose for descending order: a at 200, b at 100 gives compare(100,
    // 200) < 0, so a first.
    val sessionA = b.sessions.mapNotNull { it.lastUserPromptAtMs }.maxOrNull() ?: Long.MIN_VALUE
    val sessionB = a.sessions.mapNotNull { it.lastUserPromptAtMs }.maxOrNull() ?: Long.MIN_VALUE
    return compareValues(sessionA, sessionB)
  }
}
