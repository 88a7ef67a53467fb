/*
 * Names the segment metadata kinds; unlike the column enum, it has no WORKTREE.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal enum class ThreadTreeThreadMetadataKind {
  TIME,
  DIFF,
  COST,
  NOTICE,
  ISSUE,
}
