/*
 * Reasons a worktree diff cannot be shown. Each reason carries the text the handler appends to its
 * warning.
 */
package com.intellij.air.backend.airControl

/** Why [AirControlOpenDiffHandler] cannot present the diff, for the IDE log. */
internal enum class ShowDiffFailure(val text: String) {
  BASE_NOT_FULL_HASH("the base is not a full commit hash"),
  ROOT_NOT_FOUND("the worktree directory does not exist on the disk of this IDE"),
  /**
   * Only this text tells the user how to recover.
   */
  NO_VCS_MAPPING("the project has no VCS mapping for the worktree directory, so map the directory in Settings | Version Control"),
  NO_DIFF_PROVIDER("the VCS of the worktree cannot compare a revision with the working directory"),
  REVISION_NOT_PARSED("the VCS of the worktree does not know the base revision"),
}
