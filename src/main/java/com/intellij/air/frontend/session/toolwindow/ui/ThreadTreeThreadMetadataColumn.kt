/*
 * Lists the metadata columns, each flagged by whether it is shared.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal enum class ThreadTreeThreadMetadataColumn(
  @JvmField val isShared: Boolean,
) {
  WORKTREE(isShared = false),
  ISSUE(isShared = false),
  DIFF(isShared = false),
  NOTICE(isShared = false),
  /**
   * Only COST and TIME set isShared to true.
   */
  COST(isShared = true),
  TIME(isShared = true)
}
