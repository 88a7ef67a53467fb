/*
 * Lists the metadata columns a thread row can show.
 */
package com.intellij.air.frontend.session.toolwindow.ui

internal enum class ThreadTreeThreadMetadataColumn {
  NOTICE,
  DIFF,
  COST,
  WORKTREE,
  TIME,
}
