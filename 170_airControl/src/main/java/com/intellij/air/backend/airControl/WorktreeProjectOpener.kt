package com.intellij.air.backend.airControl

import com.intellij.openapi.project.Project

/** Opens the worktree in an IDE that has no project on it yet. */
interface WorktreeProjectOpener {
  /** Opens the worktree or returns `null` if the IDE cannot. */
  suspend fun open(treePath: String): Project?
}
