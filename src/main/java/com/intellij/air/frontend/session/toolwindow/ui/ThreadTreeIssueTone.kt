package com.intellij.air.frontend.session.toolwindow.ui

/**
 * Tone for issue state text in the session tree. When several issues are combined, the tone declared first wins.
 */
internal enum class ThreadTreeIssueTone {
  /** Open or failing checks. */
  WAITING,
  /** Passing checks. */
  PASSED,
  /** No known issue state: no dedicated foreground color. */
  PLAIN,
  /** Merged work. */
  MERGED,
  /** Draft or closed issues. */
  INACTIVE,
}
