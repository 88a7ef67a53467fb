package com.intellij.air.backend.session.working.tree.git

/**
 * What `origin/HEAD` resolves to.
 */
internal sealed interface OriginHead {
  /** Points at the branch with this name. */
  data class Branch(val name: String) : OriginHead

  /** There is no `origin/HEAD`. */
  data object Missing : OriginHead

  /** `origin/HEAD` could not be resolved to a branch. */
  data object Unreadable : OriginHead
}
