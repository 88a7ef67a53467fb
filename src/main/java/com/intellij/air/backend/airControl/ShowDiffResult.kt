package com.intellij.air.backend.airControl

/** The outcome of a single attempt to open the diff of a worktree. */
internal sealed interface ShowDiffResult {
  /**
   * Carries no payload, because the handler ignores success and only logs Failed.
   */
  data object Shown : ShowDiffResult

  data class Failed(val reason: ShowDiffFailure) : ShowDiffResult
}
