/*
 * Describes one review hunk: its line data, an optional file, and its presentation.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionCodeReviewHunk(
  val lines: AgentSessionCodeReviewHunkLines,
  val file: VirtualFile?,
  val presentation: AgentSessionCodeReviewHunkPresentation,
) {
  val key: String
    get() = "${lines.currentStartLine}:${lines.baseStartLine}"
}
