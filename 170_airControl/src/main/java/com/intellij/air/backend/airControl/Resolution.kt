package com.intellij.air.backend.airControl

import com.intellij.openapi.vcs.diff.DiffProvider
import com.intellij.openapi.vcs.history.VcsRevisionNumber

/**
 * The root, the diff provider and the base revision needed to compare a worktree with its
 * working directory, or the reason they could not be found.
 */
internal sealed interface Resolution<out Root : Any> {
  class Ready<out Root : Any>(
    val root: Root,
    val provider: DiffProvider,
    val revision: VcsRevisionNumber,
  ) : Resolution<Root>

  /**
   * Typed as Resolution<Nothing>, so through covariance one Failed fits every Resolution<Root>.
   */
  class Failed(val reason: ShowDiffFailure) : Resolution<Nothing>
}
